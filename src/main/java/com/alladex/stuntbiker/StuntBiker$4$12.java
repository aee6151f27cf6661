package com.alladex.stuntbiker;

import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

class StuntBiker$4$12 implements Runnable {
    final StuntBiker$4 parent;

    StuntBiker$4$12(StuntBiker$4 parent) {
        this.parent = parent;
    }

    public void run() {
        this.parent.stuntBiker.adsanalyticsEvent("RewardedVideoGameReq", null);
        if (this.parent.stuntBiker.mRewardedVideoAd.isLoaded()) {
            this.parent.stuntBiker.mRewardedVideoAd.show();
            Log.e("test", "isLoaded");
            return;
        }
        StuntBiker.toastmessage = "No Videos Available..";
        // Reuses the existing toast and only changes its text. While toast is still null, the call
        // throws and the catch creates it.
        try {
            this.parent.stuntBiker.toast.getView().isShown();
            this.parent.stuntBiker.toast.setText(StuntBiker.toastmessage);
        } catch (Exception e) {
            this.parent.stuntBiker.toast = Toast.makeText(this.parent.stuntBiker, StuntBiker.toastmessage, Toast.LENGTH_SHORT);
        }
        this.parent.stuntBiker.toast.show();
        // Unity is told no video was available before a new load starts, so the game can react
        // without waiting for that load.
        UnityPlayer.UnitySendMessage("ExternalInterfaceHandler", "Receiver", "VideoAds_false");
        Log.e("test", "Video Ad Failed: is not Loaded");
        Log.e("test", "is not Loaded");
        this.parent.stuntBiker.loadRewardedVideoAd();
    }
}
