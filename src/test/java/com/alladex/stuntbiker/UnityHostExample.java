/*
 * Drives one activity through most of the bridge's static calls in sequence, with Robolectric's
 * log stream sent to standard output, so each service's log line prints in call order alongside
 * the toast and dialog texts.
 */
package com.alladex.stuntbiker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Android launches StuntBiker; this plays Unity's part: it calls the bridge's static methods and
 * prints what comes back. Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        // Must be set before the activity is built, or the lines logged during setup would not
        // print.
        ShadowLog.stream = System.out;
        StuntBiker stuntBiker = Robolectric.setupActivity(StuntBiker.class);
        System.out.println("StuntBiker launched, Unity's view in game_view: " + stuntBiker.mUnityPlayer.isAttachedToWindow());

        StuntBiker.showToastMsg("Hello from Unity", stuntBiker);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        StuntBiker.showBanner(false, stuntBiker);
        StuntBiker.gameanalyticsEvent("Level_Start_3", stuntBiker);
        StuntBiker.analyticsScreen("Garage", stuntBiker);
        StuntBiker.submitScore("best_distance", 120, stuntBiker);
        StuntBiker.gameServicesLogin(stuntBiker);
        // Runs the posted sign-in connection, so the score kept above is sent to the game service.
        shadowOf(Looper.getMainLooper()).idle();
        StuntBiker.initialize(stuntBiker);
        printDialog();
        StuntBiker.showVideoAd(stuntBiker);
        StuntBiker.purchaseItem("com.stuntbiker.removeads", stuntBiker);
        // Hands the recorded purchase intent back, and the billing stub answers it as unpaid.
        shadowOf(stuntBiker).receiveResult(shadowOf(stuntBiker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        StuntBiker.showExitPopUp(stuntBiker);
        // Runs the interstitial's posted close, after which the exit dialog is shown.
        shadowOf(Looper.getMainLooper()).idle();
        printDialog();
    }

    private static void printDialog() {
        // Reads the message view of the latest dialog, so it must only be called after some dialog
        // has been shown.
        System.out.println("dialog: " + ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText());
    }
}
