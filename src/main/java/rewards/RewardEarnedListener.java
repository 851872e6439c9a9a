package rewards;

import android.util.Log;

import com.garrelia.ballin.MainActivity;

import rewarded.UserEarnedRewardListener;

/**
 * Marks the reward as earned; AdDismissCallback reads retryPending as that flag when the ad closes.
 */
public final class RewardEarnedListener implements UserEarnedRewardListener {
    public final MainActivity activity;

    public RewardEarnedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward() {
        Log.i("BallinWebView", "Rewarded ad reward earned");
        activity.retryPending = true;
    }
}
