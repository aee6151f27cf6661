/*
 * Robolectric tests for the StuntBiker activity, which connects a Unity game to ads, billing,
 * analytics, game services and a microphone prompt. Each test gets a fresh activity from launch
 * and calls the activity's static bridge methods. It then checks the results in two places: the
 * lines the stubs log under tags such as Unity, FirebaseAnalytics, Games and AppCoins, and
 * Robolectric's records of toasts, dialogs and started activities. Stubbed ad closes and the
 * sign-in connection are posted to the main looper, so a test calls idle before it checks anything
 * that depends on them. Static flags on StuntBiker are cleared after every test.
 */
package com.alladex.stuntbiker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

@RunWith(RobolectricTestRunner.class)
public class StuntBikerTest {
    private static final String REMOVE_ADS = "com.stuntbiker.removeads";
    /**
     * Toast text expected whenever the player cancels or refuses the microphone dialog.
     */
    private static final String MIC_NOTICE = "PellalinService cannot be instantiated without microphone permissions.";

    private ActivityController<StuntBiker> controller;
    private StuntBiker stuntBiker;

    @Before
    public void launch() {
        // setup() takes the activity through create, start, resume and visible. By the time it
        // returns, Unity has already logged its first resume and, when online, the stubbed ads
        // have loaded once.
        controller = Robolectric.buildActivity(StuntBiker.class).setup();
        stuntBiker = controller.get();
    }

    @After
    public void resetStatics() {
        // These flags are static, so a purchase, exit or service state set in one test would
        // otherwise still be seen by the next test that runs in the same class loader.
        StuntBiker.RemovedAds = false;
        StuntBiker.exit = false;
        StuntBiker.alphonsServiceInitialized = false;
    }

    /**
     * Collects the message text of every line logged under tag, in logging order; the stubs log
     * what reaches each service, so this list is how the tests observe those calls.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /** What Unity's ExternalInterfaceHandler received. */
    private static List<String> toUnity() {
        List<String> messages = new ArrayList<String>();
        for (String msg : logs("Unity"))
            if (msg.startsWith("ExternalInterfaceHandler.Receiver: ")) messages.add(msg.substring(35));
        return messages;
    }

    /**
     * Runs every task already posted to the main looper. Interstitial and rewarded-video closes
     * and the sign-in connection are posted there, so nothing that follows them happens until this
     * is called.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Latest AlertDialog the activity showed, or null if none has been shown since the last
     * ShadowAlertDialog reset.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void launchShowsUnityViewInGameView() {
        FrameLayout gameView = stuntBiker.findViewById(R.id.game_view);
        // game_view must hold exactly one child, and it must be Unity's own view.
        assertEquals(1, gameView.getChildCount());
        assertSame(stuntBiker.mUnityPlayer.getView(), gameView.getChildAt(0));
    }

    @Test
    public void lifecycleAndInputReachUnity() {
        // Unity's expected log order is as follows. The resume from setup comes first, then the
        // pause and resume here, then configurationChanged 2 (ORIENTATION_LANDSCAPE) and
        // windowFocusChanged true. The injected key event follows at index 5 and the touch at
        // index 6. Pause and quit from pause, stop and destroy come last.
        controller.pause().resume();
        Configuration landscape = new Configuration(stuntBiker.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        stuntBiker.onWindowFocusChanged(true);
        stuntBiker.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2));
        stuntBiker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 300, 0));
        controller.pause().stop().destroy();

        List<String> unity = logs("Unity");
        assertEquals(Arrays.asList("resume", "pause", "resume", "configurationChanged 2", "windowFocusChanged true"),
                unity.subList(0, 5));
        assertTrue(unity.get(5).contains("ACTION_MULTIPLE"));
        assertTrue(unity.get(6).contains("ACTION_DOWN"));
        assertEquals(Arrays.asList("pause", "quit"), unity.subList(7, 9));
        // Focus handling is expected to leave the decor view in sticky immersive mode; only that
        // bit is masked out and compared, since other UI flags may be set too.
        int immersive = stuntBiker.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, immersive & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Test
    public void poaStartsOnlyWithWalletInstalled() {
        // The activity from launch was created without the wallet package, so POA must not have
        // started. Once the package is installed, a second activity is set up and must log exactly
        // one start.
        assertTrue(logs("AppCoins").isEmpty());
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.appcoins.wallet";
        shadowOf(stuntBiker.getPackageManager()).installPackage(wallet);
        Robolectric.setupActivity(StuntBiker.class);
        assertEquals(1, logs("AppCoins").size());
    }

    @Test
    public void showToastMsgShowsText() {
        StuntBiker.showToastMsg("New record!", stuntBiker);
        assertEquals("New record!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showIntrestitialShowsLoadedAdElseLoadsOne() {
        // The interstitial loaded during setup, so the first call shows it (IntGameReq, then
        // IntShown) and leaves it unloaded. The second call finds nothing to show, logs only
        // IntGameReq and starts a new load, which the stub fills at once.
        StuntBiker.showIntrestitial(0, stuntBiker);
        assertEquals(Arrays.asList("IntGameReq", "IntShown"), logs("FirebaseAnalytics"));
        assertFalse(stuntBiker.interstitial.isLoaded());
        StuntBiker.showIntrestitial(0, stuntBiker);
        assertEquals(Arrays.asList("IntGameReq", "IntShown", "IntGameReq"), logs("FirebaseAnalytics"));
        assertTrue(stuntBiker.interstitial.isLoaded());
    }

    @Test
    public void showBannerTopAndBottomThenHide() {
        View banner = stuntBiker.findViewById(R.id.adViewTop);
        // true aligns the banner to the parent's top. false must also clear the top rule (0 means
        // unset), or the banner would be aligned to both edges.
        StuntBiker.showBanner(true, stuntBiker);
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(View.VISIBLE, banner.getVisibility());

        StuntBiker.showBanner(false, stuntBiker);
        rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);

        // hideBanner must take the banner out of layout (GONE), not just make it invisible.
        StuntBiker.hideBanner(false, stuntBiker);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void exitPopUpAfterInterstitialCloseNoThenYes() {
        // With an interstitial loaded, the exit flow sets exit and shows the ad first. The
        // question dialog only appears once idle runs the ad's posted close.
        StuntBiker.showExitPopUp(stuntBiker);
        assertTrue(StuntBiker.exit);
        assertNull(dialog());
        idle();
        assertEquals("Do you want to exit?", shadowOf(dialog()).getMessage());

        // Answering no clears exit and must leave a fresh interstitial loaded for the next exit,
        // with the activity still running.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(StuntBiker.exit);
        assertTrue(stuntBiker.interstitial.isLoaded());
        assertFalse(stuntBiker.isFinishing());

        StuntBiker.showExitPopUp(stuntBiker);
        idle();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(stuntBiker.isFinishing());
    }

    @Test
    public void offlineLoadsNoInterstitialAndExitOpensDialogAtOnce() {
        // The connectivity service is shared across the application, so an activity set up after
        // clearing the active network sees the device as offline. That activity must load no
        // interstitial, either at setup or when asked to show one.
        ConnectivityManager cm = (ConnectivityManager) stuntBiker.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        StuntBiker offline = Robolectric.setupActivity(StuntBiker.class);
        assertFalse(offline.interstitial.isLoaded());
        StuntBiker.showIntrestitial(0, offline);
        assertFalse(offline.interstitial.isLoaded());

        // With no ad to show, the exit dialog opens at once and exit stays false.
        StuntBiker.showExitPopUp(offline);
        assertFalse(StuntBiker.exit);
        assertEquals("Do you want to exit?", shadowOf(dialog()).getMessage());
    }

    @Test
    public void purchaseItemThroughBillingIsUnpaid() {
        // Starts the billing stub's purchase flow, which records a startActivityForResult. Handing
        // that intent back with RESULT_OK reaches IabHelper.handleActivityResult, which in the
        // stub always reports response 4. Unity must therefore be told false, and RemovedAds must
        // stay false.
        StuntBiker.purchaseItem(REMOVE_ADS, stuntBiker);
        ShadowActivity.IntentForResult purchase = shadowOf(stuntBiker).getNextStartedActivityForResult();
        shadowOf(stuntBiker).receiveResult(purchase.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("false"), toUnity());
        assertFalse(StuntBiker.RemovedAds);
    }

    @Test
    public void removeAdsOwnersGetNoAdsAndExitAtOnce() {
        // With RemovedAds set, no interstitial request is logged and the loaded ad goes unused,
        // and the banner stays gone. A second purchase is refused with a toast, and Unity is told
        // true without any activity being started. Exit finishes the activity without asking.
        StuntBiker.RemovedAds = true;
        StuntBiker.showIntrestitial(0, stuntBiker);
        assertTrue(logs("FirebaseAnalytics").isEmpty());
        assertTrue(stuntBiker.interstitial.isLoaded());

        StuntBiker.showBanner(true, stuntBiker);
        assertEquals(View.GONE, stuntBiker.findViewById(R.id.adViewTop).getVisibility());

        StuntBiker.purchaseItem(REMOVE_ADS, stuntBiker);
        assertEquals(Arrays.asList("true"), toUnity());
        assertEquals("You've already purchased this item", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(stuntBiker).getNextStartedActivityForResult());

        StuntBiker.showExitPopUp(stuntBiker);
        assertTrue(stuntBiker.isFinishing());
        assertNull(dialog());
    }

    @Test
    public void scoresAndAchievementsKeptWithoutClient() {
        // Without a connected game client, scores and unlocks are kept in the GameServices
        // preferences. Of 120 and then 90 for the same board, 120 is what is kept, so a lower
        // score must not overwrite a higher one.
        StuntBiker.submitScore("distance", 120, stuntBiker);
        StuntBiker.submitScore("distance", 90, stuntBiker);
        StuntBiker.unlockAchievement("first_flip", stuntBiker);
        SharedPreferences kept = stuntBiker.getSharedPreferences("GameServices", Context.MODE_PRIVATE);
        assertEquals(120, kept.getInt("distance", 0));
        assertTrue(kept.getBoolean("first_flip", false));
    }

    @Test
    public void analyticsEventsReachFirebase() {
        // Level_Start_3 must become event Level with Action Start and Label 3. adsanalyticsEvent
        // logs its name alone, with no parameters.
        StuntBiker.gameanalyticsEvent("Level_Start_3", stuntBiker);
        stuntBiker.adsanalyticsEvent("Banner_Click", stuntBiker);
        assertEquals(Arrays.asList("Level Bundle[{Label=3, Action=Start}]", "Banner_Click"), logs("FirebaseAnalytics"));
        // A name with no third part is expected to throw NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> StuntBiker.gameanalyticsEvent("Level_Start", stuntBiker));
        StuntBiker.analyticsScreen("Garage", stuntBiker);
        // The screen line is the third entry, after the two events above.
        assertEquals("screen Garage in StuntBiker", logs("FirebaseAnalytics").get(2));
    }

    @Test
    public void rewardedVideoPlaysThenMissGivesToastAndFalse() {
        // The rewarded video loaded at setup plays, and Unity is told true. The second call comes
        // before idle has run the posted close, so it finds no loaded video and must show a toast
        // and send VideoAds_false.
        StuntBiker.showVideoAd(stuntBiker);
        assertEquals(Arrays.asList("true"), toUnity());
        StuntBiker.showVideoAd(stuntBiker);
        assertEquals("No Videos Available..", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("true", "VideoAds_false"), toUnity());
    }

    @Test
    public void keptScoresReachGameServiceAfterSignIn() {
        // showAchievements while not connected must start no screen yet. Once idle runs the posted
        // connection, the kept score and unlock must reach the game service.
        StuntBiker.submitScore("distance", 120, stuntBiker);
        StuntBiker.unlockAchievement("first_flip", stuntBiker);
        StuntBiker.showAchievements(stuntBiker);
        assertNull(shadowOf(stuntBiker).getNextStartedActivityForResult());
        idle();
        assertTrue(logs("Games").containsAll(Arrays.asList("connected", "submitScore distance 120", "unlock first_flip")));

        StuntBiker.showAchievements(stuntBiker);
        // Now connected, the achievements screen is started with request code 5001 and the
        // VIEW_ACHIEVEMENTS action that the Games stub returns.
        ShadowActivity.IntentForResult shown = shadowOf(stuntBiker).getNextStartedActivityForResult();
        assertEquals(5001, shown.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shown.intent.getAction());
        StuntBiker.gameServicesLogout(stuntBiker);
        // Logging out must report GoogleSignIn_true to Unity.
        assertEquals(Arrays.asList("GoogleSignIn_true"), toUnity());
    }

    @Test
    public void microphoneDialogCancelShowsNoticeRefusalAlsoOptsOut() {
        SharedPreferences mic = stuntBiker.getSharedPreferences("PellalinMicStatus", Context.MODE_PRIVATE);
        // Cancelling the dialog shows the notice but records no opt-out.
        StuntBiker.initialize(stuntBiker);
        dialog().cancel();
        idle();
        assertEquals(MIC_NOTICE, ShadowToast.getTextOfLatestToast());
        assertFalse(mic.contains(StuntBiker.KEY_OPTOUT_CLICK));

        StuntBiker.initialize(stuntBiker);
        // The negative button shows the notice a second time and stores KEY_OPTOUT_CLICK as true.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(mic.getBoolean(StuntBiker.KEY_OPTOUT_CLICK, false));

        // Without this reset, the earlier dialog would still be the latest, so the check that an
        // opted-out player is not asked again could not tell the difference.
        ShadowAlertDialog.reset();
        StuntBiker.initialize(stuntBiker);
        assertNull(dialog());
    }

    @Test
    public void microphoneGrantedInitializesService() {
        StuntBiker.initialize(stuntBiker);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Robolectric records the permission request but never answers it, so a granted result is
        // fed back through onRequestPermissionsResult with the recorded request code.
        ShadowActivity.PermissionsRequest request = shadowOf(stuntBiker).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        stuntBiker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(StuntBiker.alphonsServiceInitialized);
    }
}
