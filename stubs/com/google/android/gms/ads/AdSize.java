/*
 * Stub: a plain stand-in for the ad SDK's AdSize, which is not rebuilt here.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
