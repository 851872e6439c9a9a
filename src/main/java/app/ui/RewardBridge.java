/*
 * Exposes four methods to the page's JavaScript. These calls arrive on a WebView background
 * thread, so the two run events are moved to the UI thread as MainActivityActions kinds 11 and 12.
 * The gem methods work on the pending_rewarded_gems count that AdDismissCallback stores.
 * getPendingRewardedGems only reads it, so the count stays until consumePendingRewardedGems
 * removes it.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;

import app.webview.MainActivityActions;

import com.garrelia.ballin.MainActivity;

/**
 * JavaScript bridge through which the page reports run events and reads or
 * consumes the rewarded gems queued natively during the ad flow.
 */
public final class RewardBridge {

    public final MainActivity activity;

    public RewardBridge(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onRunComplete() {
        MainActivity activity = this.activity;
        activity.runOnUiThread(new MainActivityActions(activity, 11));
    }

    @JavascriptInterface
    public void onStartNewRunPressed() {
        MainActivity activity = this.activity;
        activity.runOnUiThread(new MainActivityActions(activity, 12));
    }

    @JavascriptInterface
    public int getPendingRewardedGems() {
        SharedPreferences prefs = activity.getSharedPreferences("ballin_reward_prefs", Context.MODE_PRIVATE);
        int gems = prefs.getInt("pending_rewarded_gems", 0);
        if (gems > 0) {
            Log.i("BallinWebView", "Exposing pending rewarded gems to bootstrap script: " + gems);
        }
        return gems;
    }

    @JavascriptInterface
    public void consumePendingRewardedGems() {
        SharedPreferences prefs = activity.getSharedPreferences("ballin_reward_prefs", Context.MODE_PRIVATE);
        int gems = prefs.getInt("pending_rewarded_gems", 0);
        // A zero or negative count leaves the key in place. A positive count is removed with
        // apply(), which writes to disk asynchronously.
        if (gems <= 0) return;
        prefs.edit().remove("pending_rewarded_gems").apply();
        Log.i("BallinWebView", "Consumed pending rewarded gems after bootstrap apply: " + gems);
    }
}
