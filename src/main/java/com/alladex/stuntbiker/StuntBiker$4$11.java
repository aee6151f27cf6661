package com.alladex.stuntbiker;

class StuntBiker$4$11 implements Runnable {
    final StuntBiker$4 parent;

    StuntBiker$4$11(StuntBiker$4 parent) {
        this.parent = parent;
    }

    public void run() {
        this.parent.stuntBiker.adsanalyticsEvent("IntGameReq", null);
        // Showing an ad sets exit so that its close opens the dialog. If exit is already set, or
        // no ad is loaded, the dialog opens now.
        if (StuntBiker.exit || !this.parent.stuntBiker.interstitial.isLoaded()) {
            this.parent.stuntBiker.nativeExitPopup();
            return;
        }
        this.parent.stuntBiker.interstitial.show();
        StuntBiker.exit = true;
    }
}
