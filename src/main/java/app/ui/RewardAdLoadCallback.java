/*
 * Keeps MainActivity's rewarded-ad state and the reward button in step with load results. A
 * failure clears the ad and cancels the timeout task; once rootContainer exists, it also posts
 * MainActivityActions kind 4 after 15 seconds, in place of any earlier load task. A success stores
 * the ad with its elapsedRealtime load time and cancels the load task; once rootContainer exists,
 * it also posts kind 7 after 3,000,000 ms, which is 50 minutes. Each posted task is stored on the
 * activity as loadTask or timeoutTask.
 */
package app.ui;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import ads.LoadFailure;

import app.webview.MainActivityActions;

import checks.NullChecks;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.garrelia.ballin.MainActivity;

import rewarded.RewardedLoadListener;

public final class RewardAdLoadCallback extends RewardedLoadListener {

    public final MainActivity activity;

    public RewardAdLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadFailure error) {
        MainActivity activity = this.activity;
        activity.rewardedAd = null;
        activity.rewardedLoadedAt = 0L;
        activity.rewardedLoading = false;
        activity.cancelTimeoutTask();
        // Before rootContainer is set, no retry is scheduled; only the flags and the button are
        // updated.
        if (activity.rootContainer != null) {
            activity.cancelLoadTask();
            View root = activity.rootContainer;
            MainActivityActions task = new MainActivityActions(activity, 4);
            activity.loadTask = task;
            if (root != null) {
                root.postDelayed(task, 15000L);
            } else {
                NullChecks.throwUninitialized("rootContainer");
                throw null;
            }
        }
        Log.w("BallinWebView", "Rewarded ad failed to load: " + error.message);
        Button btn = activity.rewardButton;
        if (btn != null) {
            btn.setEnabled(false);
            btn.setText("Retrying ad...");
        }
    }

    @Override
    public void onAdLoaded(Object obj) {
        NullChecks.checkParameter((RewardedAd) obj, "ad");
        MainActivity activity = this.activity;
        activity.rewardedAd = (RewardedAd) obj;
        // elapsedRealtime keeps counting through deep sleep and is not affected by wall-clock
        // changes, so it is a steady base for measuring the ad's age.
        activity.rewardedLoadedAt = SystemClock.elapsedRealtime();
        activity.rewardedLoading = false;
        activity.cancelLoadTask();
        if (activity.rootContainer != null) {
            activity.cancelTimeoutTask();
            View root = activity.rootContainer;
            MainActivityActions timeout = new MainActivityActions(activity, 7);
            activity.timeoutTask = timeout;
            if (root != null) {
                root.postDelayed(timeout, 3000000L);
            } else {
                NullChecks.throwUninitialized("rootContainer");
                throw null;
            }
        }
        Log.i("BallinWebView", "Rewarded ad loaded");
        Button btn = activity.rewardButton;
        if (btn != null) {
            btn.setEnabled(true);
            btn.setText("Watch Ad – Earn 200 🪙");
        }
    }
}
