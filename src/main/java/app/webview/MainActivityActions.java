/*
 * Runnable that carries one of the activity's UI or ad actions, selected by the mode passed in, so
 * that the action can be posted to a view, handed to runOnUiThread, or run on a worker thread.
 * Some modes chain into others. Mode 8 initializes the ads SDK and then posts mode 9 on success or
 * mode 10 on failure. Modes 4 and 7 clear their scheduled-task field before reloading the rewarded
 * ad. Mode 6 rebuilds the WebView. Every mode reads and writes fields of the single activity
 * directly, so any mode that touches views must run on the UI thread.
 */
package app.webview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.garrelia.ballin.MainActivity;

import app.ui.ButtonClickListener;
import app.ui.StartResultCallback;

public final class MainActivityActions implements Runnable {
    public final MainActivity activity;
    public final int mode;

    public MainActivityActions(MainActivity mainActivity, int i) {
        mode = i;
        activity = mainActivity;
    }

    @Override
    public final void run() {
        // Used only as the watch button's label when no rewarded ad is cached yet.
        String loadingText = "Loading ad...";
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                mainActivity.invalidateOptionsMenu();
                return;
            case 1:
                ActivityBase.install(mainActivity);
                return;
            case 2:
                mainActivity.startRewardedPreload();
                return;
            case 3:
                {
                    // Acts only while an automatic start is pending and the WebView exists. In any
                    // other state the mode does nothing.
                    if (mainActivity.autoStartPending) {
                        WebView webView = mainActivity.webView;
                        if (webView != null) {
                            // The script first tries the page's start-new-run function, resetting
                            // the auto-click marker before calling it. Without that function it
                            // looks for a button whose trimmed, upper-cased text contains START
                            // NEW RUN, sets the marker and clicks the button. While the marker is
                            // true, later calls return waiting-for-start instead of clicking
                            // again. The result string (started, clicked-start-button,
                            // waiting-for-start, missing-start-hook, or start-error plus the
                            // error) goes to StartResultCallback.
                            webView.evaluateJavascript("\n            (function() {\n                try {\n                    if (\n                        typeof window !== 'undefined' &&\n                        typeof window.__BALLIN_START_NEW_RUN__ === 'function'\n                    ) {\n                        window.__BALLIN_AUTO_CLICKED_START__ = false;\n                        window.__BALLIN_START_NEW_RUN__();\n                        return 'started';\n                    }\n                    if (typeof document !== 'undefined') {\n                        if (window.__BALLIN_AUTO_CLICKED_START__ === true) {\n                            return 'waiting-for-start';\n                        }\n                        var buttons = document.getElementsByTagName('button');\n                        for (var i = 0; i < buttons.length; i++) {\n                            var label = (buttons[i].textContent || '').trim().toUpperCase();\n                            if (label.indexOf('START NEW RUN') !== -1) {\n                                window.__BALLIN_AUTO_CLICKED_START__ = true;\n                                buttons[i].click();\n                                return 'clicked-start-button';\n                            }\n                        }\n                    }\n                    return 'missing-start-hook';\n                } catch (error) {\n                    return 'start-error:' + error;\n                }\n            })();\n        ",
                                    new StartResultCallback(mainActivity));
                        }
                    }
                    return;
                }
            case 4:
                // The field is cleared before the reload so that it no longer points at a task
                // that has already fired.
                mainActivity.loadTask = null;
                mainActivity.loadRewardedAd();
                return;
            case 5:
                // Acts only if an ad break is still on screen and the banner has not become ready.
                // A banner that arrived in time leaves the break untouched.
                if (mainActivity.breakShowing && !mainActivity.bannerReady) {
                    Log.w("BallinWebView", "Banner ad timed out waiting for SDK init; enabling continue");
                    TextView statusText = mainActivity.adLoadingView;
                    if (statusText != null) {
                        statusText.setText("Ad unavailable. You can continue.");
                    }
                    // The same continueButton field is enabled here and relabelled below, and each
                    // step checks for null separately.
                    View continueView = mainActivity.continueButton;
                    if (continueView != null) {
                        continueView.setEnabled(true);
                    }
                    TextView continueText = mainActivity.continueButton;
                    if (continueText != null) {
                        continueText.setText("Continue");
                    }
                }
                return;
            case 6:
                // MainActivityInitializer posts this mode after the renderer process is gone. The
                // old instance is torn down before its replacement is created.
                mainActivity.destroyWebView();
                mainActivity.createWebView();
                return;
            case 7:
                {
                    // The task field is cleared whether or not an ad is cached. When an ad is
                    // cached, its full-screen callback is detached so the discarded ad no longer
                    // calls back into the activity. The load time is reset to 0, the watch button
                    // is disabled with a loading label, and a fresh ad is requested.
                    mainActivity.timeoutTask = null;
                    RewardedAd rewardedAd = mainActivity.rewardedAd;
                    if (rewardedAd != null) {
                        Log.i("BallinWebView", "Rewarded ad hit 50-minute refresh window; replacing cached ad");
                        rewardedAd.fullScreenCallback = null;
                        mainActivity.rewardedAd = null;
                        mainActivity.rewardedLoadedAt = 0L;
                        Button button = mainActivity.rewardButton;
                        if (button != null) {
                            button.setEnabled(false);
                            button.setText("Loading ad...");
                        }
                        mainActivity.loadRewardedAd();
                    }
                    return;
                }
            case 8:
                try {
                    Log.i("BallinWebView", "Initializing MobileAds on background thread...");
                    // Both outcomes are handed to runOnUiThread because modes 9 and 10 change
                    // activity fields and views.
                    MobileAds.initialize(mainActivity);
                    mainActivity.runOnUiThread(new MainActivityActions(mainActivity, 9));
                } catch (Exception e) {
                    Log.e("BallinWebView", "Failed to initialize MobileAds: " + e.getMessage());
                    mainActivity.runOnUiThread(new MainActivityActions(mainActivity, 10));
                }
                return;
            case 9:
                // preloadStarted is cleared on success and on failure alike.
                mainActivity.preloadStarted = false;
                mainActivity.adsEnabled = true;
                Log.i("BallinWebView", "MobileAds initialized successfully");
                // The rewarded ad always loads. The banner loads only if an ad break is on screen
                // and its container exists. breakShowing also covers the bonus dialog, behind which
                // adContainer is still the last break's.
                mainActivity.loadRewardedAd();
                if (mainActivity.breakShowing && mainActivity.pendingDialog == null && mainActivity.adContainer != null) {
                    mainActivity.loadBannerAd();
                }
                return;
            case 10:
                {
                    // adsEnabled stays false on failure. The watch button shows the
                    // failure instead of a loading label.
                    mainActivity.preloadStarted = false;
                    Button button = mainActivity.rewardButton;
                    if (button != null) {
                        button.setEnabled(false);
                        button.setText("Ad unavailable");
                    }
                    return;
                }
            case 11:
                // elapsedRealtime is monotonic since boot, so clock changes cannot shift the
                // window. Example: with a deadline of 10000 ms, a report at 9500 ms is ignored,
                // and a report at 10000 ms marks the session active and starts preloading.
                if (SystemClock.elapsedRealtime() < mainActivity.autoStartDeadline) {
                    Log.i("BallinWebView", "Ignoring onRunComplete during post-ad recovery window");
                } else {
                    mainActivity.sessionActive = true;
                    mainActivity.startRewardedPreload();
                }
                return;
            default:
                // Handles a press of start new run. The press is ignored during an automatic start
                // and while a break is showing. With no active session the run starts at once;
                // otherwise the bonus dialog is built and shown.
                if (mainActivity.autoStartPending) {
                    Log.i("BallinWebView", "Ignoring onStartNewRunPressed during auto-recovery start");
                } else {
                    boolean showing = mainActivity.breakShowing;
                    if (!showing) {
                        if (!mainActivity.sessionActive) {
                            mainActivity.startNewRunInWebView();
                        } else {
                            // The flags change before the dialog is built, so a repeated press
                            // while the dialog is up falls into the ignored branch.
                            mainActivity.sessionActive = false;
                            mainActivity.breakShowing = true;
                            mainActivity.startRewardedPreload();
                            float density = mainActivity.getResources().getDisplayMetrics().density;
                            Button watchButton = new Button(mainActivity);
                            watchButton.setAllCaps(false);
                            // The enabled state and the label both depend on whether an ad is
                            // cached at this moment. With no ad cached, the button starts disabled
                            // and shows the loading text.
                            watchButton.setEnabled(mainActivity.rewardedAd != null);
                            watchButton.setText(mainActivity.rewardedAd != null ? "Watch Ad \u2013 Earn 200 \ud83e\ude99" : loadingText);
                            // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
                            watchButton.setTextColor(-1);
                            watchButton.setBackgroundColor(Color.parseColor("#EA580C"));
                            watchButton.setOnClickListener(new ButtonClickListener(mainActivity, 0));
                            // Stored on the activity so that modes 7 and 10 can later disable and
                            // relabel this same button.
                            mainActivity.rewardButton = watchButton;
                            Button skipButton = new Button(mainActivity);
                            skipButton.setAllCaps(false);
                            skipButton.setText("Skip, play without bonus");
                            skipButton.setTextColor(Color.parseColor("#9CA3AF"));
                            skipButton.setBackgroundColor(Color.TRANSPARENT);
                            skipButton.setOnClickListener(new ButtonClickListener(mainActivity, 1));
                            LinearLayout layout = new LinearLayout(mainActivity);
                            // 1 is LinearLayout.VERTICAL, so the title, message and buttons stack
                            // top to bottom.
                            layout.setOrientation(1);
                            layout.setBackgroundColor(Color.parseColor("#0F172A"));
                            layout.setPadding(MainActivity.dpToPx(density, 28), MainActivity.dpToPx(density, 28),
                                    MainActivity.dpToPx(density, 28), MainActivity.dpToPx(density, 28));
                            TextView titleView = new TextView(layout.getContext());
                            titleView.setText("\ud83c\udf81 Bonus Gems!");
                            titleView.setTextSize(22.0F);
                            titleView.setTextColor(-1);
                            // Gravity 17 is CENTER, the combination of CENTER_HORIZONTAL 1 and
                            // CENTER_VERTICAL 16.
                            titleView.setGravity(17);
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each child spans the
                            // card's width and takes its own height.
                            layout.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
                            TextView messageView = new TextView(layout.getContext());
                            messageView.setText("Watch a short video ad to earn\n200 bonus gems in your next run.");
                            messageView.setTextSize(14.0F);
                            messageView.setTextColor(Color.parseColor("#9CA3AF"));
                            messageView.setGravity(17);
                            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(-1, -2);
                            messageParams.topMargin = MainActivity.dpToPx(density, 12);
                            layout.addView(messageView, messageParams);
                            LinearLayout.LayoutParams watchParams = new LinearLayout.LayoutParams(-1, -2);
                            watchParams.topMargin = MainActivity.dpToPx(density, 20);
                            layout.addView(watchButton, watchParams);
                            LinearLayout.LayoutParams skipParams = new LinearLayout.LayoutParams(-1, -2);
                            skipParams.topMargin = MainActivity.dpToPx(density, 8);
                            layout.addView(skipButton, skipParams);
                            ViewGroup container = new FrameLayout(mainActivity);
                            // The card wraps its content in both directions, is centered in the
                            // frame by gravity 17, and keeps 24 dp side margins.
                            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-2, -2, 17);
                            containerParams.leftMargin = MainActivity.dpToPx(density, 24);
                            containerParams.rightMargin = MainActivity.dpToPx(density, 24);
                            container.addView(layout, containerParams);
                            // Because the dialog is not cancelable, back presses and outside taps
                            // do not dismiss it.
                            AlertDialog dialog = new AlertDialog.Builder(mainActivity).setView(container).setCancelable(false)
                                    .create();
                            // Mode 9 checks pendingDialog so that it does not load a banner behind
                            // this dialog.
                            mainActivity.pendingDialog = dialog;
                            if (dialog != null) {
                                Window window = dialog.getWindow();
                                if (window != null) {
                                    // A transparent window background lets only the dark card
                                    // show. A dimAmount of 0.85 darkens the screen behind the
                                    // dialog strongly.
                                    window.setBackgroundDrawableResource(android.R.color.transparent);
                                    WindowManager.LayoutParams attributes = window.getAttributes();
                                    attributes.dimAmount = 0.85F;
                                    window.setAttributes(attributes);
                                }
                            }
                            Dialog bonusDialog = mainActivity.pendingDialog;
                            if (bonusDialog != null) {
                                bonusDialog.show();
                            }
                        }
                    }
                }
                return;
        }
    }
}
