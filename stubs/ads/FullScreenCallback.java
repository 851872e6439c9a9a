// Stand-in for the ad SDK's full-screen content callback.
package ads;

public abstract class FullScreenCallback {
    public void onAdDismissed() {
    }
}
