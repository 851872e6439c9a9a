// Stand-in for the ad SDK's rewarded ad: loads succeed on the main looper, and showing one grants
// its reward and closes it at once.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.FullScreenCallback;

import i0.h_2;

import rewarded.RewardedLoadListener;
import rewarded.UserEarnedRewardListener;

public final class rf {
    /** Holds the full-screen callback that hears the ad close. */
    public static final class Callbacks {
        public FullScreenCallback g;
    }

    public final Callbacks c = new Callbacks();

    /** Loads a rewarded ad: the listener gets it from the main looper. */
    public static void a(Context context, String adUnitId, h_2 request, RewardedLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(new rf()));
    }

    /** Shows the ad: the reward is granted, then the ad is dismissed. */
    public void b(Activity activity, UserEarnedRewardListener listener) {
        listener.onUserEarnedReward();
        if (c.g != null) {
            c.g.onAdDismissed();
        }
    }
}
