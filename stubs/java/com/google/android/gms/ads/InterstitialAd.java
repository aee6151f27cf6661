package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's interstitial: a load fills at once; show() opens the ad and
 * reports its close on the next turn of the main looper, as a player closing it would.
 */
public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This stub fills at once and calls onAdLoaded before returning; the real interstitial loads
     * asynchronously.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        adListener.onAdLoaded();
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        adListener.onAdOpened();
        new Handler(Looper.getMainLooper()).post(() -> adListener.onAdClosed());
    }
}
