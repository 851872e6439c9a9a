// Stand-in for the ad SDK's interstitial listener that reports to a mediation listener.
package com.google.android.gms.internal.ads;

import mediation.InterstitialListener;

public final class mu implements InterstitialListener {
    public final qd h;

    public mu(qd h) {
        this.h = h;
    }
}
