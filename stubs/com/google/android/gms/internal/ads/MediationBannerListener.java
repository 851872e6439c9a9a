// Stand-in for the ad SDK's mediation banner listener, which reports load failures.
package com.google.android.gms.internal.ads;

import ads.LoadFailure;

import logging.AdLog;

public class MediationBannerListener {
    /** The text that reports a failure. */
    public static String describeFailure(LoadFailure failure) {
        return "Ad failed to load: " + failure.message;
    }

    /** Reports a load failure; the stand-in logs it. */
    public void reportFailure(String message) {
        AdLog.debug(message);
    }
}
