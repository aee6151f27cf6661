package com.alladex.stuntbiker;

import android.widget.Toast;

class StuntBiker$4$10 implements Runnable {
    final StuntBiker$4 parent;

    StuntBiker$4$10(StuntBiker$4 parent) {
        this.parent = parent;
    }

    public void run() {
        // Reads toastmessage when it runs, so it shows the latest text, not the text set at
        // posting time.
        Toast.makeText(this.parent.stuntBiker, StuntBiker.toastmessage, Toast.LENGTH_SHORT).show();
    }
}
