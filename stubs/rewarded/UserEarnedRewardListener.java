// Stand-in for the ad SDK's listener that hears a rewarded ad grant its reward.
package rewarded;

public interface UserEarnedRewardListener {
    void onUserEarnedReward();
}
