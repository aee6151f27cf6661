package com.google.android.gms.ads;

import android.os.Bundle;

/** Stand-in for the ad service's request; the stand-in ads fill any request. */
public class AdRequest {
    public static class Builder {
        /**
         * These extras are dropped here; the real builder keeps them for the request.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
