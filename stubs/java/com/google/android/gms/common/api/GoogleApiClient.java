package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the sign-in service's client: connecting succeeds on the next turn of the main
 * looper, as a player finishing sign-in would.
 */
public class GoogleApiClient {
    private ConnectionCallbacks callbacks;

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }

    public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * This stub always succeeds on the next looper turn; a real client may report a connection
     * failure instead.
     */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("Games", "connected");
            callbacks.onConnected(null);
        });
    }

    public void disconnect() {
        Log.i("Games", "disconnected");
    }
}
