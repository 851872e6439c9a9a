/*
 * Receives the result of an ad load. For kind 0 it updates the activity's banner flags and break
 * overlay; for kind 1 only failures do anything, and they are passed to the banner listener as a
 * described message. A kind-0 failure resets the banner, cancels the break countdown and enables
 * Continue at once. A kind-0 success hides the loading view and, if the break overlay is showing,
 * replaces any running countdown with a new three-second ContinueCountdownTimer.
 */
package app.ui;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import ads.AdLoadListener;
import ads.LoadFailure;

import com.google.android.gms.internal.ads.MediationBannerListener;
import com.garrelia.ballin.MainActivity;

import java.util.Objects;

/**
 * Load callbacks for the overlay ad (kind 0) or a forwarding listener that
 * reports load failures to [owner] (kind 1).
 */
public final class OverlayAdCallback extends AdLoadListener {

    /**
     * With kind 0, owner is a MainActivity. With kind 1, owner is the MediationBannerListener
     * passed in.
     */
    public final int kind;
    public final Object owner;

    public OverlayAdCallback(MediationBannerListener publisherBanner) {
        super();
        kind = 1;
        // This throws NullPointerException when no listener is given; since owner is final and set
        // only after the check, the kind-1 branches never cast a null owner.
        Objects.requireNonNull(publisherBanner);
        owner = publisherBanner;
    }

    public OverlayAdCallback(MainActivity activity) {
        super();
        kind = 0;
        owner = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadFailure loadAdError) {
        switch (kind) {
            case 0:
                String msg = loadAdError.message;
                Log.w("BallinWebView", "Overlay ad load failed: " + msg);
                MainActivity activity = (MainActivity) owner;
                activity.bannerLoading = false;
                activity.bannerReady = false;
                activity.resetBannerAd(true);
                TextView tv = activity.adLoadingView;
                if (tv != null) {
                    tv.setText("Ad unavailable. You can continue.");
                }
                // Cancelling the countdown first keeps its onTick from writing "Continue in N"
                // over the label that is set below.
                CountDownTimer timer = activity.breakTimer;
                if (timer != null) {
                    timer.cancel();
                }
                View cb = activity.continueButton;
                if (cb != null) {
                    cb.setEnabled(true);
                }
                TextView cl = activity.continueButton;
                if (cl != null) {
                    cl.setText("Continue");
                }
                break;
            default:
                String msg2 = MediationBannerListener.describeFailure(loadAdError);
                ((MediationBannerListener) owner).reportFailure(msg2);
                break;
        }
    }

    @Override
    public void onAdLoaded() {
        switch (kind) {
            case 0:
                MainActivity activity = (MainActivity) owner;
                activity.bannerLoading = false;
                activity.bannerReady = true;
                // startNewRunPending is set on every successful load, even when no break is
                // showing.
                activity.startNewRunPending = true;
                View v = activity.adLoadingView;
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
                Log.i("BallinWebView", "Overlay ad loaded");
                if (activity.breakShowing) {
                    // The old timer is cancelled before a new one starts, so that two timers never
                    // write the same button label.
                    CountDownTimer old = activity.breakTimer;
                    if (old != null) {
                        old.cancel();
                    }
                    activity.breakTimer = new ContinueCountdownTimer(activity).start();
                }
                break;
            default:
                // Kind 1 ignores successful loads.
                break;
        }
    }
}
