package com.alladex.stuntbiker;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

/**
 * Handles a refusal of microphone permission. It shows a notice, preloads an interstitial only if
 * the service was initialized, then calls setOptoutOption(true).
 */
class StuntBiker$11 implements DialogInterface.OnClickListener {
    final StuntBiker stuntBiker;

    StuntBiker$11(StuntBiker stuntBiker) {
        this.stuntBiker = stuntBiker;
    }

    public void onClick(DialogInterface dialog, int id) {
        Log.e("callback", "PellalinService cannot be instantiated without microphone permissions!!!");
        Toast.makeText(this.stuntBiker, "PellalinService cannot be instantiated without microphone permissions.", Toast.LENGTH_LONG).show();
        if (StuntBiker.alphonsServiceInitialized) {
            this.stuntBiker.loadInterstitialAd();
        }
        this.stuntBiker.setOptoutOption(true);
    }
}
