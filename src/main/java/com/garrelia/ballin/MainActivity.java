/*
 * Hosts a web game in a full-screen WebView that is served from the app's assets, and places a
 * native "Sponsored Break" dialog with banner and rewarded ads over it. onCreate must build the
 * asset loader and the root FrameLayout before createWebView, because createWebView uses both. A
 * relaunch through restartApp carries an auto-start extra, which adds a loading overlay and arms
 * the auto-start fields. A break runs showBreakDialog and then finishBreak, which tears the dialog
 * down and then either starts a new run through injected JavaScript or restarts the process. Flags
 * such as breakShowing, bannerLoading and rewardedLoading are shared with the callback objects
 * created here; they keep each load single and suspend the lifecycle handling while a break is on
 * screen.
 */
package com.garrelia.ballin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.webkit.WebViewAssetLoader;

import app.webview.ActivityBase;
import app.webview.ActivityComponent;
import app.webview.ComponentState;
import app.webview.LifecycleCleanupObserver;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

import checks.Intrinsics;
import checks.NullChecks;
import dispatch.CallbackList;
import navigation.BackPressCallback;

import app.ui.AssetWebViewClient;
import app.ui.ButtonClickListener;
import app.ui.ConsoleLogClient;
import app.ui.OverlayAdCallback;
import app.ui.RewardAdLoadCallback;
import app.ui.RewardBridge;
import app.ui.RunStartFunction;
import app.ui.StartResultLogger;

import app.webview.MainActivityActions;
import app.webview.MainActivityInitializer;
import app.webview.ViewCleanupTask;

public final class MainActivity extends ActivityBase {
    /**
     * The break overlay currently on screen; it is set by showBreakDialog and dismissed and
     * cleared by finishBreak.
     */
    public AlertDialog breakDialog;

    /**
     * Cancelled and cleared by finishBreak and onDestroy; it is never started in this class.
     */
    public CountDownTimer breakTimer;

    public WebView webView;

    public FrameLayout rootContainer;

    public WebViewAssetLoader assetLoader;

    public FrameLayout loadingOverlay;

    public TextView adLoadingView;

    public FrameLayout adContainer;

    public Button rewardButton;

    /**
     * An earlier dialog that showBreakDialog dismisses and replaces; while it is non-null,
     * finishBreak opens the break dialog instead of ending the break.
     */
    public AlertDialog pendingDialog;

    public Button continueButton;

    public AdView bannerAd;

    public RewardedAd rewardedAd;

    /**
     * Runnables posted on rootContainer; cancelLoadTask and cancelTimeoutTask remove them from
     * that view's queue and null the field.
     */
    public MainActivityActions loadTask;

    public MainActivityActions timeoutTask;

    public boolean bannerLoading;

    public boolean bannerReady;

    public boolean breakShowing;

    public boolean adsEnabled;

    public boolean preloadStarted;

    public boolean rewardedLoading;

    /**
     * The SystemClock.elapsedRealtime() value, in milliseconds, when rewardedAd was cached; it is
     * reset to 0 when the cache expires.
     */
    public long rewardedLoadedAt;

    public boolean retryPending;

    public boolean sessionActive;

    /**
     * Armed only in onCreate for an auto-start launch, with a countdown of 25 and a deadline 10
     * 000 ms after creation.
     */
    public boolean autoStartPending;

    public int autoStartCountdown;

    public long autoStartDeadline;

    /**
     * Decides what finishBreak does: if true, the whole app is restarted; if false, a run is
     * started inside the existing WebView. showBreakDialog resets it to false.
     */
    public boolean startNewRunPending;

    /**
     * The single shared instance, so that removeCallbacks in scheduleResumeCheck and onDestroy can
     * find the copy that was posted.
     */
    public final MainActivityActions resumeTask = new MainActivityActions(this, 2);

    /**
     * Converts dp to pixels by multiplying by the display density and rounding to the nearest
     * integer; for example, 250 dp at density 2.75 gives 687.5, which rounds to 688. A NaN product
     * throws rather than rounding silently to 0.
     */
    public static final int dpToPx(float density, int v) {
        float value = v * density;
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    /**
     * Performs the same calculation as dpToPx and gives identical results.
     */
    public static final int dpToPxRounded(float density, int v) {
        float value = v * density;
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    /**
     * Lets the content draw edge to edge and hides the status and navigation bars; a swipe shows
     * them only briefly. The bars can reappear, so this is re-applied on resume, on regaining
     * window focus and after a run starts.
     */
    public final void applySystemBars() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
        controller.hide(WindowInsetsCompat.Type.systemBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    /**
     * Returns quietly before onCreate has built the root. Removing the pending copy first means
     * that repeated calls keep only one resumeTask queued, always 1500 ms after the latest call.
     */
    public final void scheduleResumeCheck() {
        View root = this.rootContainer;
        if (root == null) {
            return;
        }
        root.removeCallbacks(this.resumeTask);
        root = this.rootContainer;
        if (root == null) {
            NullChecks.throwUninitialized("rootContainer");
            throw null;
        }
        root.postDelayed(this.resumeTask, 1500L);
    }

    /**
     * Relaunches this activity in a fresh task with the auto-start extra, so the new instance
     * shows "Loading next run..." and arms auto-start. It then finishes every activity in the task
     * and ends the process with exit(0), so nothing after startActivity in this process survives.
     */
    public final void restartApp() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("extra_auto_start_run", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finishAffinity();
        Runtime.getRuntime().exit(0);
    }

    /**
     * Fades the overlay to transparent over 180 ms and runs ViewCleanupTask when the animation
     * ends; it does nothing if no overlay was created.
     */
    public final void fadeOutLoadingOverlay() {
        FrameLayout overlay = this.loadingOverlay;
        if (overlay == null) {
            return;
        }
        overlay.animate().alpha(0.0f).setDuration(180L).withEndAction(new ViewCleanupTask(overlay, this)).start();
    }

    /**
     * Does nothing if no WebView exists.
     */
    public final void startNewRunInWebView() {
        WebView view = this.webView;
        if (view == null) {
            return;
        }
        // The script prefers the page's window.__BALLIN_START_NEW_RUN__ hook and clears the
        // auto-click flag before calling it. Otherwise it clicks the first button whose trimmed,
        // upper-cased text contains "START NEW RUN" and sets the flag, so a later call returns
        // 'waiting-for-start' instead of clicking twice. Its status string, including any caught
        // error, is handed to StartResultLogger.
        String script = "\n            (function() {\n                try {\n                    if (\n                        typeof window !== 'undefined' &&\n                        typeof window.__BALLIN_START_NEW_RUN__ === 'function'\n                    ) {\n                        window.__BALLIN_AUTO_CLICKED_START__ = false;\n                        window.__BALLIN_START_NEW_RUN__();\n                        return 'started';\n                    }\n                    if (typeof document !== 'undefined') {\n                        if (window.__BALLIN_AUTO_CLICKED_START__ === true) {\n                            return 'waiting-for-start';\n                        }\n                        var buttons = document.getElementsByTagName('button');\n                        for (var i = 0; i < buttons.length; i++) {\n                            var label = (buttons[i].textContent || '').trim().toUpperCase();\n                            if (label.indexOf('START NEW RUN') !== -1) {\n                                window.__BALLIN_AUTO_CLICKED_START__ = true;\n                                buttons[i].click();\n                                return 'clicked-start-button';\n                            }\n                        }\n                    }\n                    return 'missing-start-hook';\n                } catch (error) {\n                    return 'start-error:' + error;\n                }\n            })();\n        ";
        view.evaluateJavascript(script, new StartResultLogger());
        applySystemBars();
    }

    /**
     * Builds and shows a non-cancelable break dialog with a title, a 300×250 dp ad slot that holds
     * "Ad loading..." text, and a Continue button that starts disabled. The rewarded load is
     * started first; loadRewardedAd returns at once when ads are disabled.
     */
    public final void showBreakDialog() {
        AlertDialog pendingDialog = this.pendingDialog;
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
        this.pendingDialog = null;
        this.rewardButton = null;
        this.breakShowing = false;
        loadRewardedAd();
        float density = getResources().getDisplayMetrics().density;
        TextView loadingText = new TextView(this);
        loadingText.setGravity(17);
        loadingText.setTextColor(Color.parseColor("#E5E7EB"));
        loadingText.setTextSize(14.0f);
        loadingText.setText("Ad loading...");
        this.adLoadingView = loadingText;
        Button continueButton = new Button(this);
        continueButton.setAllCaps(false);
        continueButton.setEnabled(false);
        // The button starts disabled, and nothing in this method enables it or changes this text.
        continueButton.setText("Continue in 3");
        continueButton.setTextColor(-1);
        continueButton.setBackgroundColor(Color.parseColor("#EA580C"));
        continueButton.setOnClickListener(new ButtonClickListener(this, 2));
        this.continueButton = continueButton;
        FrameLayout adContainer = new FrameLayout(this);
        adContainer.setBackgroundColor(Color.parseColor("#111827"));
        adContainer.setMinimumHeight(dpToPx(density, 250));
        adContainer.setMinimumWidth(dpToPx(density, 300));
        // In these layout parameters, -1 is MATCH_PARENT and 17 is Gravity.CENTER, so the loading
        // text is centred in the whole slot.
        adContainer.addView(this.adLoadingView, new FrameLayout.LayoutParams(-1, -1, 17));
        this.adContainer = adContainer;
        LinearLayout content = new LinearLayout(this);
        // Orientation 1 is vertical and gravity 1 is CENTER_HORIZONTAL, so the title, subtitle, ad
        // slot and button stack down the centre.
        content.setOrientation(1);
        content.setGravity(1);
        content.setPadding(dpToPx(density, 20), dpToPx(density, 20), dpToPx(density, 20), dpToPx(density, 20));
        content.setBackgroundColor(Color.parseColor("#0F172A"));
        Context ctx = content.getContext();
        TextView title = new TextView(ctx);
        title.setGravity(17);
        title.setTextColor(-1);
        title.setTextSize(18.0f);
        title.setText("Sponsored Break");
        content.addView(title, new LinearLayout.LayoutParams(-1, -2));
        Context ctx2 = content.getContext();
        TextView subtitle = new TextView(ctx2);
        subtitle.setGravity(17);
        subtitle.setTextColor(Color.parseColor("#9CA3AF"));
        subtitle.setTextSize(12.0f);
        subtitle.setText("The game stays live behind this overlay.");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = dpToPx(density, 8);
        lp.bottomMargin = dpToPx(density, 16);
        content.addView(subtitle, lp);
        FrameLayout adSlot = this.adContainer;
        // This 300×250 dp slot matches AdSize.MEDIUM_RECTANGLE, which loadBannerAd requests.
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(dpToPx(density, 300), dpToPx(density, 250));
        adParams.bottomMargin = dpToPx(density, 16);
        content.addView(adSlot, adParams);
        content.addView(this.continueButton, new LinearLayout.LayoutParams(-1, -2));
        FrameLayout wrapper = new FrameLayout(this);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(-2, -2, 17);
        lp2.leftMargin = dpToPx(density, 24);
        lp2.rightMargin = dpToPx(density, 24);
        wrapper.addView(content, lp2);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(wrapper).setCancelable(false).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams attrs = window.getAttributes();
            // The dim covers the game at 85%, while the transparent window background leaves only
            // the content panel visible.
            attrs.dimAmount = 0.85f;
            window.setAttributes(attrs);
        }
        this.breakDialog = dialog;
        // breakShowing is set before show(), so the lifecycle callbacks already treat the break as
        // active while the dialog window takes focus.
        this.breakShowing = true;
        this.startNewRunPending = false;
        dialog.show();
        // With ads enabled, the banner load runs; otherwise a task is posted on the Continue
        // button to run 5000 ms later.
        if (this.adsEnabled) {
            loadBannerAd();
        } else {
            View view = this.continueButton;
            if (view != null) {
                view.postDelayed(new MainActivityActions(this, 5), 5000L);
            }
        }
    }

    /**
     * With ads disabled, a background thread runs MainActivityActions variant 8 once per activity
     * instance, and preloadStarted guards against a second start. With ads enabled, it defers to
     * loadRewardedAd, which has its own guards.
     */
    public final void startRewardedPreload() {
        if (!this.adsEnabled) {
            if (!this.preloadStarted) {
                this.preloadStarted = true;
                new Thread(new MainActivityActions(this, 8)).start();
            }
        }
        if (this.adsEnabled) {
            loadRewardedAd();
        }
    }

    /**
     * Only one banner is loaded at a time: the call returns if ads are off, a load is in progress,
     * a banner already exists, or the ad unit string is blank. OverlayAdCallback receives the
     * result.
     */
    public final void loadBannerAd() {
        if (this.adsEnabled) {
            if (this.bannerLoading) {
                return;
            }
            if (this.bannerAd != null) {
                return;
            }
            String adUnitId = getString(R.string.banner_ad_unit_id);
            Intrinsics.checkNotNullExpressionValue(adUnitId, "getString(...)");
            if (adUnitId.isBlank()) {
                return;
            }
            // bannerLoading is set before the request, so a second call made before the listener
            // reports back returns early.
            this.bannerLoading = true;
            this.bannerReady = false;
            TextView textView = this.adLoadingView;
            if (textView != null) {
                textView.setText("Ad loading...");
            }
            AdView bannerAd = new AdView(this);
            bannerAd.setAdUnitId(adUnitId);
            bannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bannerAd.setAdListener(new OverlayAdCallback(this));
            this.bannerAd = bannerAd;
            View loadingView = this.adLoadingView;
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            // Clearing the slot also detaches the "Ad loading..." text that showBreakDialog placed
            // there; resetBannerAd adds it back.
            ViewGroup container = this.adContainer;
            if (container != null) {
                container.removeAllViews();
            }
            ViewGroup container2 = this.adContainer;
            if (container2 != null) {
                container2.addView(this.bannerAd, new FrameLayout.LayoutParams(-2, -2, 17));
            }
            BaseAdView request = this.bannerAd;
            if (request != null) {
                AdRequest.Builder builder = new AdRequest.Builder(0);
                request.loadAd(new AdRequest(builder));
            }
        }
    }

    /**
     * Keeps at most one rewarded ad in flight or cached. A call returns while a load is running,
     * or while the cached ad is at most 3 000 000 ms old. For example, an ad loaded at 1 000 000
     * ms is still reused at 3 900 000 ms, but at 4 100 000 ms its age is 3 100 000 ms and it is
     * reloaded.
     */
    public final void loadRewardedAd() {
        if (this.adsEnabled) {
            if (this.rewardedLoading) {
                return;
            }
            if (this.rewardedAd != null) {
                long now = SystemClock.elapsedRealtime();
                long age = now - this.rewardedLoadedAt;
                // A cached rewarded ad is reused for at most 50 minutes.
                if (age <= 3000000L) {
                    return;
                }
                Log.i("BallinWebView", "Rewarded ad cache expired (>50m); reloading");
                // On expiry the old ad's timeout task and its full-screen callback are dropped,
                // and any visible reward button is disabled until a new ad arrives.
                cancelTimeoutTask();
                this.rewardedAd.fullScreenCallback = null;
                this.rewardedAd = null;
                this.rewardedLoadedAt = 0L;
                Button button = this.rewardButton;
                if (button != null) {
                    button.setEnabled(false);
                    button.setText("Loading ad...");
                }
            }
            String adUnitId = getString(R.string.rewarded_ad_unit_id);
            Intrinsics.checkNotNullExpressionValue(adUnitId, "getString(...)");
            // The expired ad has already been cleared at this point, so a blank unit id leaves no
            // rewarded ad at all.
            if (adUnitId.isBlank()) {
                return;
            }
            // This stays true until RewardAdLoadCallback reports back, and it blocks overlapping
            // loads.
            this.rewardedLoading = true;
            AdRequest.Builder builder = new AdRequest.Builder(0);
            RewardedAd.load(this, adUnitId, new AdRequest(builder), new RewardAdLoadCallback(this));
        }
    }

    /**
     * Can be called any number of times; once the field is null it does nothing. If the root is
     * missing, the field is still cleared.
     */
    public final void cancelTimeoutTask() {
        MainActivityActions task = this.timeoutTask;
        if (task == null) {
            return;
        }
        View view = this.rootContainer;
        if (view != null) {
            view.removeCallbacks(task);
        }
        this.timeoutTask = null;
    }

    public final void cancelLoadTask() {
        MainActivityActions task = this.loadTask;
        if (task == null) {
            return;
        }
        View view = this.rootContainer;
        if (view != null) {
            view.removeCallbacks(task);
        }
        this.loadTask = null;
    }

    /**
     * Ends the current break. If a pending dialog exists, it opens the break dialog instead and
     * returns. If no break is showing, repeated calls do nothing. Otherwise it dismisses the
     * dialog, cancels the timer, resets the banner, and then either restarts the app or starts a
     * new run in place.
     */
    public final void finishBreak() {
        if (this.pendingDialog != null) {
            showBreakDialog();
            return;
        }
        if (!this.breakShowing) {
            return;
        }
        // breakShowing is cleared first, so onResume, onPause and focus changes resume normal
        // WebView handling.
        this.breakShowing = false;
        Dialog dialog = this.breakDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.breakDialog = null;
        CountDownTimer countDownTimer = this.breakTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.breakTimer = null;
        resetBannerAd(false);
        if (this.startNewRunPending) {
            // restartApp ends the process, so the flag reset below only takes effect on the
            // startNewRunInWebView path.
            restartApp();
        } else {
            startNewRunInWebView();
        }
        this.startNewRunPending = false;
    }

    /**
     * Destroys any banner, clears both banner flags and restores the slot to the "Ad loading..."
     * state. With showLoader true, the loading view keeps whatever text it last had; with false,
     * the text is reset.
     */
    public final void resetBannerAd(boolean showLoader) {
        BaseAdView adView = this.bannerAd;
        if (adView != null) {
            adView.destroy();
        }
        this.bannerAd = null;
        this.bannerLoading = false;
        this.bannerReady = false;
        ViewGroup viewGroup = this.adContainer;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        // With showLoader false, the text is set back to "Ad loading...".
        if (!showLoader) {
            TextView textView = this.adLoadingView;
            if (textView != null) {
                textView.setText("Ad loading...");
            }
        }
        View view = this.adLoadingView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        ViewGroup viewGroup2 = this.adContainer;
        if (viewGroup2 != null) {
            // The loading view is re-attached here because loadBannerAd removed it when it
            // inserted the banner.
            viewGroup2.addView(this.adLoadingView, new FrameLayout.LayoutParams(-1, -1, 17));
        }
    }

    /**
     * Detaches the WebView from its parent before tearing it down, and stops loading and blanks
     * the page before destroy(). The JavaScript interface name must match the one registered in
     * createWebView. The webView field still refers to the destroyed view afterwards;
     * createWebView assigns the new one.
     */
    public final void destroyWebView() {
        WebView current = this.webView;
        if (current == null) {
            return;
        }
        View it = this.webView;
        if (it == null) {
            NullChecks.throwUninitialized("webView");
            throw null;
        }
        ViewParent parent = it.getParent();
        ViewGroup group = null;
        if (parent instanceof ViewGroup) {
            group = (ViewGroup) parent;
        }
        if (group != null) {
            WebView attached = this.webView;
            if (attached != null) {
                group.removeView(attached);
            } else {
                NullChecks.throwUninitialized("webView");
                throw null;
            }
        }
        WebView view = this.webView;
        if (view == null) {
            NullChecks.throwUninitialized("webView");
            throw null;
        }
        view.stopLoading();
        view.loadUrl("about:blank");
        view.clearHistory();
        view.removeAllViews();
        view.removeJavascriptInterface("BallinAndroid");
        view.destroy();
    }

    /**
     * Replaces any existing WebView with a new one. JavaScript and DOM storage are on, media may
     * autoplay, zoom is off, and file and content-URL access are off because assets arrive through
     * assetLoader. assetLoader must already be built, which onCreate does before calling this.
     */
    public final void createWebView() {
        WebView existing = this.webView;
        if (existing != null) {
            destroyWebView();
        }
        WebView view = new WebView(this);
        view.setBackgroundColor(Color.BLACK);
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);
        // Remote debugging only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        view.setWebChromeClient(new ConsoleLogClient());
        // The page reaches RewardBridge under the name "BallinAndroid", and destroyWebView removes
        // it under that same name.
        view.addJavascriptInterface(new RewardBridge(this), "BallinAndroid");
        WebViewAssetLoader loader = this.assetLoader;
        if (loader == null) {
            NullChecks.throwUninitialized("assetLoader");
            throw null;
        }
        view.setWebViewClient(new AssetWebViewClient(loader, new MainActivityInitializer(this, 4), new RunStartFunction(0, this)));
        this.webView = view;
        ViewGroup viewGroup = this.rootContainer;
        if (viewGroup != null) {
            // Index 0 puts the WebView beneath any loading overlay already in the root, so an
            // auto-start launch shows "Loading next run..." on top until the overlay is faded out.
            viewGroup.addView(view, 0);
            WebView loaded = this.webView;
            if (loaded == null) {
                NullChecks.throwUninitialized("webView");
                throw null;
            }
            // This host is the default domain of WebViewAssetLoader; with "/" mapped to
            // AssetsPathHandler, index.html comes from the app's assets folder.
            loaded.loadUrl("https://appassets.androidplatform.net/index.html");
            return;
        }
        NullChecks.throwUninitialized("rootContainer");
        throw null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("BallinWebView", "Build marker: rewarded-preload-v36-refresh50m");
        applySystemBars();
        // The auto-start extra is true only when restartApp launched this activity; a normal
        // launch defaults to false.
        Intent intent = getIntent();
        boolean shouldAutoStart = false;
        if (intent != null) {
            shouldAutoStart = intent.getBooleanExtra("extra_auto_start_run", false);
        }
        WebViewAssetLoader.AssetsPathHandler apiHandler = new WebViewAssetLoader.AssetsPathHandler(this);
        // Maps every path on the loader's host to the app's assets.
        this.assetLoader = new WebViewAssetLoader.Builder().addPathHandler("/", apiHandler).build();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.rootContainer = root;
        setContentView(root);
        if (shouldAutoStart) {
            // The overlay is opaque, clickable and focusable, so touches do not reach the page
            // loading beneath it.
            if (this.loadingOverlay == null) {
                FrameLayout overlay = new FrameLayout(this);
                overlay.setBackgroundColor(Color.BLACK);
                overlay.setClickable(true);
                overlay.setFocusable(true);
                Context ctx = overlay.getContext();
                TextView loadingText = new TextView(ctx);
                loadingText.setGravity(17);
                loadingText.setTextColor(Color.parseColor("#E5E7EB"));
                loadingText.setTextSize(16.0f);
                loadingText.setText("Loading next run...");
                overlay.addView(loadingText, new FrameLayout.LayoutParams(-1, -1, 17));
                FrameLayout viewGroup = this.rootContainer;
                if (viewGroup != null) {
                    viewGroup.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
                    this.loadingOverlay = overlay;
                } else {
                    NullChecks.throwUninitialized("rootContainer");
                    throw null;
                }
            }
        }
        createWebView();
        if (shouldAutoStart) {
            this.autoStartPending = true;
            this.autoStartCountdown = 25;
            // The deadline is on the elapsedRealtime clock; for example, creation at 50 000 ms
            // gives a deadline of 60 000 ms.
            this.autoStartDeadline = SystemClock.elapsedRealtime() + 10000L;
        }
        // Queues the first resume check 1500 ms after creation.
        scheduleResumeCheck();
        // Registers the back callback with the dispatcher, bound to this activity's lifecycle.
        ActivityComponent backDispatcher = (ActivityComponent) componentProvider.get();
        BackPressCallback backCallback = new BackPressCallback(this);
        LifecycleRegistry lifecycle = this.lifecycleRegistry;
        // Registration is skipped entirely if the lifecycle is already destroyed. The attacher
        // runs only when the add reports a change, so the same callback is never attached twice.
        if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
            CallbackList eventDispatcher = ((ComponentState) backDispatcher.stateLazy.get()).observers;
            if (eventDispatcher.callbacks.add(backCallback)) {
                eventDispatcher.attacher.attach(eventDispatcher, backCallback, 0);
            }
            // The callback handles presses only while the activity is started.
            LifecycleCleanupObserver lifecycleObserver = new LifecycleCleanupObserver(2, backCallback);
            lifecycle.addObserver(lifecycleObserver);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        WebView view = this.webView;
        if (view != null && !this.breakShowing) {
            view.onResume();
            WebView layoutTarget = this.webView;
            if (layoutTarget == null) {
                NullChecks.throwUninitialized("webView");
                throw null;
            }
            // The layout, redraw and focus requests make the resumed WebView lay out and paint
            // again and take input focus.
            layoutTarget.requestLayout();
            WebView redrawTarget = this.webView;
            if (redrawTarget == null) {
                NullChecks.throwUninitialized("webView");
                throw null;
            }
            redrawTarget.invalidate();
            WebView focusTarget = this.webView;
            if (focusTarget == null) {
                NullChecks.throwUninitialized("webView");
                throw null;
            }
            focusTarget.requestFocus();
        }
        if (!this.breakShowing) {
            applySystemBars();
        }
        if (!this.breakShowing) {
            scheduleResumeCheck();
        }
    }

    @Override
    public final void onPause() {
        WebView view = this.webView;
        if (view != null && !this.breakShowing) {
            view.onPause();
        }
        super.onPause();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !this.breakShowing) {
            applySystemBars();
        }
    }

    @Override
    public final void onDestroy() {
        View view = this.rootContainer;
        if (view != null) {
            view.removeCallbacks(this.resumeTask);
        }
        cancelLoadTask();
        cancelTimeoutTask();
        CountDownTimer countDownTimer = this.breakTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Dialog dialog = this.breakDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        AlertDialog alertDialog = this.pendingDialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        RewardedAd rewarded = this.rewardedAd;
        if (rewarded != null) {
            rewarded.fullScreenCallback = null;
        }
        resetBannerAd(false);
        destroyWebView();
        super.onDestroy();
    }
}
