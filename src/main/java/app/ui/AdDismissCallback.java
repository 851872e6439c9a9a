/*
 * Reacts to a full-screen ad being dismissed in one of two ways, chosen by kind. Kind 0 holds a
 * MainActivity: when activity.retryPending is true it adds 200 to the stored pending gems, and it
 * then always calls restartApp. Kind 1 holds a listener and forwards the close to its remote
 * object after checking it is on the main thread. The gem count lives in the ballin_reward_prefs
 * preferences, which RewardBridge later reads and clears.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;

import ads.FullScreenCallback;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.RemoteInterstitialListener;
import com.garrelia.ballin.MainActivity;

import common.ThreadChecks;

import logging.AdLog;

import mediation.InterstitialListener;

public final class AdDismissCallback extends FullScreenCallback {

    /**
     * 0 means owner is a MainActivity and 1 means owner is the listener; onAdDismissed casts owner
     * on that basis, and any kind other than 0 takes the listener branch.
     */
    public final int kind;
    public final Object owner;

    public AdDismissCallback(MainActivity activity) {
        this.kind = 0;
        this.owner = activity;
    }

    public AdDismissCallback(AbstractAdViewAdapter adapter, InterstitialListener listener) {
        this.kind = 1;
        this.owner = listener;
    }

    @Override
    public void onAdDismissed() {
        switch (kind) {
            case 0:
                MainActivity activity = (MainActivity) owner;
                Log.i("BallinWebView", "Rewarded ad dismissed, earned=" + activity.retryPending);
                if (activity.retryPending) {
                    SharedPreferences prefs = activity.getSharedPreferences("ballin_reward_prefs", Context.MODE_PRIVATE);
                    int pending = prefs.getInt("pending_rewarded_gems", 0) + 200;
                    // commit() writes synchronously and reports success, so the new count is on
                    // disk before restartApp runs; a stored 200, for example, becomes 400.
                    boolean saved = prefs.edit().putInt("pending_rewarded_gems", pending).commit();
                    if (saved) {
                        Log.i("BallinWebView", "Queued pending rewarded gems: " + pending);
                    } else {
                        Log.e("BallinWebView", "Failed to persist pending rewarded gems before restart");
                    }
                }
                activity.restartApp();
                break;
            default:
                RemoteInterstitialListener listener = (RemoteInterstitialListener) owner;
                listener.getClass();
                ThreadChecks.requireMainThread("#008 Must be called on the main UI thread.");
                AdLog.debug("Adapter called onAdClosed.");
                // A RemoteException from the remote call is logged here rather than passed on to
                // the caller.
                try {
                    listener.remote.onAdClosed();
                } catch (RemoteException e) {
                    AdLog.warn("#007 Could not call remote method.", e);
                }
                break;
        }
    }
}
