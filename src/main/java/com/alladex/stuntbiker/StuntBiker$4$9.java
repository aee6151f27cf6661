package com.alladex.stuntbiker;

class StuntBiker$4$9 implements Runnable {
    final StuntBiker$4 parent;

    StuntBiker$4$9(StuntBiker$4 parent) {
        this.parent = parent;
    }

    /**
     * Preloads the next interstitial through the activity's own load checks.
     */
    public void run() {
        this.parent.stuntBiker.loadInterstitialAd();
    }
}
