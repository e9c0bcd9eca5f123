/*
 * Stub: a plain stand-in for the ad SDK's AdRequest, which is not rebuilt here. It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
