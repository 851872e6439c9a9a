// Stand-in for the ad SDK's base ad view: a plain placeholder view whose loads succeed on the main
// looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import ads.AdLoadListener;

public class BaseAdView extends View implements Runnable {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected AdLoadListener adListener;

    public BaseAdView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#374151"));
    }

    /** Loads an ad: the listener hears onAdLoaded from the main looper. */
    public void loadAd(AdRequest request) {
        mainHandler.post(this);
    }

    @Override
    public void run() {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /** Destroys the view; a load still queued is dropped. */
    public void destroy() {
        mainHandler.removeCallbacks(this);
        adListener = null;
    }
}
