package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for the analytics service: logs each event, with its parameters, under "FirebaseAnalytics". */
public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        // This stub makes a new object each call; the real getInstance returns one shared
        // instance.
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + (params == null ? "" : " " + params.toString()));
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.i("FirebaseAnalytics", "screen " + screenName + " in " + activity.getClass().getSimpleName());
    }
}
