package com.alladex.stuntbiker;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

class StuntBiker$12 implements DialogInterface.OnCancelListener {
    final StuntBiker stuntBiker;

    StuntBiker$12(StuntBiker stuntBiker) {
        this.stuntBiker = stuntBiker;
    }

    /**
     * Cancelling only shows the notice. Unlike the button handler, it sets no opt-out option.
     */
    public void onCancel(DialogInterface dialog) {
        Log.e("callback", "PellalinService cannot be instantiated without microphone permissions!!!");
        Toast.makeText(this.stuntBiker, "PellalinService cannot be instantiated without microphone permissions.", Toast.LENGTH_LONG).show();
    }
}
