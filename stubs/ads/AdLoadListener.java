// Stand-in for the ad SDK's ad-view load listener.
package ads;

public abstract class AdLoadListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadFailure failure) {
    }
}
