// Stand-in for the ad SDK's entry point: there is no ad service here to start.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /** Initialises the SDK; the stand-in has nothing to set up and returns at once. */
    public static void initialize(Context context) {
    }
}
