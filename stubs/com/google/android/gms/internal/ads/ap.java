// Stand-in for the ad SDK's mediation banner listener, which reports load failures.
package com.google.android.gms.internal.ads;

import ads.LoadFailure;

import logging.AdLog;

public class ap {
    /** The text that reports a failure. */
    public static String G3(LoadFailure failure) {
        return "Ad failed to load: " + failure.message;
    }

    /** Reports a load failure; the stand-in logs it. */
    public void D3(String message) {
        AdLog.debug(message);
    }
}
