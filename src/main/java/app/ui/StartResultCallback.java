/*
 * Decides from the start script's result whether the queued run began. A result containing
 * "started" clears the auto-start state, fades the loading overlay and applies the system bars
 * again. Otherwise, while autoStartCountdown is positive, it decrements the count and posts
 * MainActivityActions kind 3 on the webView after 200 ms. When the count reaches zero, it gives up
 * and fades the overlay.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;

import app.webview.MainActivityActions;

import checks.NullChecks;

import com.garrelia.ballin.MainActivity;

import text.StringSearch;

/**
 * Handles the start hook result after a reload, retrying while attempts
 * remain.
 */
public final class StartResultCallback implements ValueCallback {

    public final MainActivity activity;

    public StartResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Object value) {
        String result = (String) value;
        Log.i("BallinWebView", "Start queued run result after reload: " + result);
        NullChecks.checkNotNull(result);
        // evaluateJavascript hands back a JSON value, so a string result arrives in quotes, and a
        // substring search still matches it. Only "started" passes; clicked-start-button and
        // waiting-for-start do not contain it, so they count as retries.
        if (StringSearch.indexOf(result, 0, "started", false) >= 0) {
            activity.autoStartPending = false;
            activity.autoStartCountdown = 0;
            activity.autoStartDeadline = 0L;
            activity.fadeOutLoadingOverlay();
            activity.applySystemBars();
            return;
        }
        int countdown = activity.autoStartCountdown;
        if (countdown <= 0) {
            Log.w("BallinWebView", "Start hook missing after retries; stopping reload start attempts");
            activity.autoStartPending = false;
            activity.autoStartDeadline = 0L;
            activity.fadeOutLoadingOverlay();
            return;
        }
        int countdown2 = countdown - 1;
        activity.autoStartCountdown = countdown2;
        View webView = activity.webView;
        if (webView != null) {
            webView.postDelayed(new MainActivityActions(activity, 3), 200L);
        } else {
            NullChecks.throwUninitialized("webView");
            throw null;
        }
    }
}
