/*
 * Stub: a plain stand-in for the ad SDK's banner view, which is not rebuilt here. It is an empty
 * View, so the screens can add it to their ad container; it loads and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
