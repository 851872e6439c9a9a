// Stand-in for the ad SDK's mediation ad listener, which the SDK hands to its adapters.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface RemoteAdListener {
    /** The ad was closed. */
    void onAdClosed() throws RemoteException;
}
