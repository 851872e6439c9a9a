// Stand-in for the ad SDK's banner view: it takes the placeholder's size from the ad size.
package com.google.android.gms.ads;

import android.content.Context;

import ads.AdLoadListener;

public final class AdView extends BaseAdView {
    public String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(size.width * density));
        setMinimumHeight(Math.round(size.height * density));
    }

    public void setAdListener(AdLoadListener listener) {
        adListener = listener;
    }
}
