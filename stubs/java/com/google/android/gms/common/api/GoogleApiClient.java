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
    private final ConnectionCallbacks callbacks;

    private GoogleApiClient(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);
    }

    public static class Builder {
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks);
        }
    }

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
