// Stand-in for the ad SDK's rewarded-ad load callback.
package rewarded;

import ads.LoadFailure;

public abstract class RewardedLoadListener {
    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailedToLoad(LoadFailure failure);
}
