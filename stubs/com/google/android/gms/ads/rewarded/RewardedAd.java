// Stand-in for the ad SDK's rewarded ad: loads succeed on the main looper, and showing one grants
// its reward and closes it at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.FullScreenCallback;

import com.google.android.gms.ads.AdRequest;

import rewarded.RewardedLoadListener;
import rewarded.UserEarnedRewardListener;

public final class RewardedAd {
    /** The full-screen callback that hears the ad close. */
    public FullScreenCallback fullScreenCallback;

    /** Loads a rewarded ad: the listener gets it from the main looper. */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(new RewardedAd()));
    }

    /** Shows the ad: the reward is granted, then the ad is dismissed. */
    public void show(Activity activity, UserEarnedRewardListener listener) {
        listener.onUserEarnedReward();
        if (fullScreenCallback != null) {
            fullScreenCallback.onAdDismissed();
        }
    }
}
