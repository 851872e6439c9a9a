// Stand-in for the ad SDK's interstitial listener that reports to a mediation listener.
package com.google.android.gms.internal.ads;

import mediation.InterstitialListener;

public final class RemoteInterstitialListener implements InterstitialListener {
    public final RemoteAdListener remote;

    public RemoteInterstitialListener(RemoteAdListener remote) {
        this.remote = remote;
    }
}
