/*
 * Handles the break overlay buttons by kind: 0 plays the loaded rewarded ad, 1 calls
 * showBreakDialog, and any other value calls finishBreak. Kind 0 first clears the dialog state. It
 * then either falls back to a new run, or it consumes the ad and sets AdDismissCallback as the
 * ad's full-screen callback, so that dismissal leads to an app restart.
 */
package app.ui;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.garrelia.ballin.MainActivity;

import rewards.RewardEarnedListener;

/**
 * Click listener for the break overlay buttons; [kind] selects which button
 * it serves.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity activity;

    public ButtonClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Show the rewarded ad, or skip straight to a new run when none is loaded.
                Dialog dlg = activity.pendingDialog;
                if (dlg != null) dlg.dismiss();
                activity.pendingDialog = null;
                activity.rewardButton = null;
                activity.breakShowing = false;
                RewardedAd ad = activity.rewardedAd;
                // Without a loaded ad, a reload is requested and the game goes on with a new run
                // and no reward.
                if (ad == null) {
                    Log.w("BallinWebView", "Rewarded ad not ready; falling back to skip");
                    activity.loadRewardedAd();
                    activity.startNewRunInWebView();
                    return;
                }
                activity.cancelTimeoutTask();
                // The ad is used once: its fields are cleared and a replacement load starts before
                // show. retryPending is reset to false so that a flag left from an earlier showing
                // cannot carry into AdDismissCallback.
                activity.rewardedAd = null;
                activity.rewardedLoadedAt = 0L;
                activity.retryPending = false;
                activity.loadRewardedAd();
                AdDismissCallback callback = new AdDismissCallback(activity);
                ad.fullScreenCallback = callback;
                ad.show(activity, new RewardEarnedListener(activity));
                break;
            case 1:
                activity.showBreakDialog();
                break;
            default:
                activity.finishBreak();
                break;
        }
    }
}
