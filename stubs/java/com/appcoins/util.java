package com.appcoins;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/** Stand-in for the AppCoins proof-of-attention (POA) service: logs that POA started. */
public class util {
    public static void startPOA(Application application, Activity activity) {
        Log.i("AppCoins", "POA started for " + activity.getClass().getSimpleName());
    }
}
