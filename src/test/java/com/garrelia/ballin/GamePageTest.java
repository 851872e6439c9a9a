/*
 * Drives MainActivity under Robolectric and checks its WebView setup, system-bar hiding,
 * JavaScript bridge, auto-start retries, renderer-crash rebuild, lifecycle pausing and teardown.
 * The static helpers launch the activity with or without the auto-start extra, advance the main
 * looper's clock, and read the shadow WebView's last evaluated script. Posted work such as
 * retries, overlay removal and the WebView rebuild runs only when a test calls idle, so tests
 * check state before and after idling. Tests read and set the activity's package-visible fields
 * directly to reach states that are hard to produce through the UI.
 */
package com.garrelia.ballin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.ui.AdDismissCallback;
import app.ui.ConsoleLogClient;
import app.ui.RewardBridge;
import app.ui.StartResultCallback;
import app.ui.StartResultLogger;

import com.google.android.gms.ads.rewarded.RewardedAd;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GamePageTest {
    static final String INDEX = "https://appassets.androidplatform.net/index.html";

    /**
     * Runs every main-looper task due within the next millis of virtual time; idle(0) runs only
     * tasks already due, such as those just posted.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * setup() carries the activity through create, start and resume, so the page load and bar
     * hiding have already happened when this returns.
     */
    static MainActivity launch(boolean autoStart) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("extra_auto_start_run", autoStart);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Hidden means neither the status nor the navigation bit is among the requested visible types;
     * if only the status bar is requested visible, the mask is nonzero and this returns false.
     */
    static boolean barsHidden(MainActivity activity) {
        WindowInsetsController controller = activity.getWindow().getInsetsController();
        return (controller.getRequestedVisibleTypes() & (WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars())) == 0;
    }

    /**
     * Null until the activity has evaluated any script, which the auto-start test relies on.
     */
    static String lastScript(MainActivity activity) {
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void launchServesTheGamePageInAConfiguredWebView() throws IOException {
        MainActivity activity = launch(false);
        WebView webView = activity.webView;
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(INDEX, shadow.getLastLoadedUrl());
        assertSame(activity.rootContainer, webView.getParent());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertFalse(settings.getAllowFileAccess());
        assertFalse(settings.getAllowContentAccess());
        assertTrue(shadow.getJavascriptInterface("BallinAndroid") instanceof RewardBridge);
        assertTrue(shadow.getWebChromeClient() instanceof ConsoleLogClient);
        WebViewClient client = shadow.getWebViewClient();
        // Both shouldInterceptRequest overloads must serve the page, so the loop below checks each
        // response's MIME type and that it holds the start button's label.
        WebResourceResponse byUrl = client.shouldInterceptRequest(webView, INDEX);
        WebResourceResponse byRequest = client.shouldInterceptRequest(webView, request(INDEX));
        for (WebResourceResponse response : new WebResourceResponse[] {byUrl, byRequest}) {
            assertEquals("text/html", response.getMimeType());
            assertTrue(new String(response.getData().readAllBytes(), StandardCharsets.UTF_8).contains("START NEW RUN"));
        }
        assertNull(client.shouldInterceptRequest(webView, "https://example.org/index.html"));
        assertTrue(barsHidden(activity));
    }

    @Test
    public void systemBarsHideOnResumeAndOnFocusOutsideABreak() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        WindowInsetsController insets = activity.getWindow().getInsetsController();
        // Each step shows the bars first, so the next assertion proves that the step itself hid
        // them again.
        insets.show(WindowInsets.Type.systemBars());
        controller.pause().resume();
        assertTrue(barsHidden(activity));
        insets.show(WindowInsets.Type.systemBars());
        activity.onWindowFocusChanged(true);
        assertTrue(barsHidden(activity));
        insets.show(WindowInsets.Type.systemBars());
        activity.breakShowing = true;
        // With a break showing, gaining focus must leave the bars visible.
        activity.onWindowFocusChanged(true);
        assertFalse(barsHidden(activity));
    }

    @Test
    public void bridgeStartsRunsReportsCompletionAndHandsOverGems() {
        MainActivity activity = launch(false);
        RewardBridge bridge = (RewardBridge) shadowOf(activity.webView).getJavascriptInterface("BallinAndroid");
        // Without auto-start, a press evaluates the start hook at once, with a StartResultLogger
        // as its callback.
        bridge.onStartNewRunPressed();
        assertTrue(lastScript(activity).contains("window.__BALLIN_START_NEW_RUN__()"));
        assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascriptCallback() instanceof StartResultLogger);

        bridge.onRunComplete();
        assertTrue(activity.sessionActive);
        assertTrue(activity.preloadStarted);

        SharedPreferences prefs = activity.getSharedPreferences("ballin_reward_prefs", Context.MODE_PRIVATE);
        // No stored key reads as 0.
        assertEquals(0, bridge.getPendingRewardedGems());
        // Consuming a stored 0 leaves the key in place; only a positive count is removed.
        prefs.edit().putInt("pending_rewarded_gems", 0).commit();
        bridge.consumePendingRewardedGems();
        assertTrue(prefs.contains("pending_rewarded_gems"));
        prefs.edit().putInt("pending_rewarded_gems", 200).commit();
        assertEquals(200, bridge.getPendingRewardedGems());
        // Reading twice returns 200 both times, so reading does not consume; only the consume call
        // below removes the key.
        assertEquals(200, bridge.getPendingRewardedGems());
        bridge.consumePendingRewardedGems();
        assertFalse(prefs.contains("pending_rewarded_gems"));
    }

    @Test
    public void autoStartRunsTheStartHookOnceThePageHasLoaded() {
        MainActivity activity = launch(true);
        assertEquals("Loading next run...", ((TextView) activity.loadingOverlay.getChildAt(0)).getText());
        WebView webView = activity.webView;
        // A URL that differs from INDEX only by a query does not fire the start hook, so no script
        // has been evaluated yet.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, INDEX + "?again");
        assertNull(lastScript(activity));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, INDEX);
        String startScript = lastScript(activity);
        assertTrue(startScript.contains("window.__BALLIN_START_NEW_RUN__()"));
        // Kept so the test can report the hook's result by hand.
        StartResultCallback result = (StartResultCallback) shadowOf(webView).getLastEvaluatedJavascriptCallback();

        RewardBridge bridge = (RewardBridge) shadowOf(webView).getJavascriptInterface("BallinAndroid");
        bridge.onStartNewRunPressed();
        // While auto-start is pending, a manual press evaluates nothing new, so the last callback
        // is still the same object.
        assertSame(result, shadowOf(webView).getLastEvaluatedJavascriptCallback());
        bridge.onRunComplete();
        // A completed run does not start a session while auto-start is pending.
        assertFalse(activity.sessionActive);

        // A "started" result clears the pending flag; after 300 ms the overlay is gone and the
        // WebView is the root's only child, and only then does a completed run start a session.
        result.onReceiveValue("\"started\"");
        assertFalse(activity.autoStartPending);
        idle(300);
        assertNull(activity.loadingOverlay);
        assertEquals(1, activity.rootContainer.getChildCount());
        bridge.onRunComplete();
        assertTrue(activity.sessionActive);
    }

    @Test
    public void autoStartRetriesEvery200msThenGivesUp() {
        MainActivity activity = launch(true);
        WebView webView = activity.webView;
        shadowOf(webView).getWebViewClient().onPageFinished(webView, INDEX);
        // Each "missing-start-hook" result schedules the next attempt exactly 200 ms later: after
        // 199 ms the callback is unchanged, and one more millisecond brings a new evaluation.
        // Twenty-five retries plus the first attempt make 26 evaluations; the failure reported
        // after the loop gives up instead of scheduling.
        for (int i = 0; i < 25; i++) {
            Object result = shadowOf(webView).getLastEvaluatedJavascriptCallback();
            ((StartResultCallback) result).onReceiveValue("\"missing-start-hook\"");
            idle(199);
            assertSame(result, shadowOf(webView).getLastEvaluatedJavascriptCallback());
            idle(1);
            assertNotSame(result, shadowOf(webView).getLastEvaluatedJavascriptCallback());
        }
        ((StartResultCallback) shadowOf(webView).getLastEvaluatedJavascriptCallback()).onReceiveValue("\"missing-start-hook\"");
        assertFalse(activity.autoStartPending);
        idle(300);
        assertNull(activity.loadingOverlay);
    }

    @Test
    public void rendererCrashRebuildsTheWebView() {
        MainActivity activity = launch(false);
        WebView old = activity.webView;
        RenderProcessGoneDetail detail = new RenderProcessGoneDetail() {
            @Override
            public boolean didCrash() {
                return true;
            }

            @Override
            public int rendererPriorityAtExit() {
                return 0;
            }
        };
        // Returning true marks the crash as handled, but the rebuild is posted, so the old view is
        // still in place until idle(0) runs it.
        assertTrue(shadowOf(old).getWebViewClient().onRenderProcessGone(old, detail));
        assertSame(old, activity.webView);
        idle(0);
        // After the rebuild the old view is destroyed and detached, and a new view sits in the
        // root and has loaded INDEX.
        assertTrue(shadowOf(old).wasDestroyCalled());
        assertNull(old.getParent());
        assertNotSame(old, activity.webView);
        assertSame(activity.rootContainer, activity.webView.getParent());
        assertEquals(INDEX, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void webViewPausesAndResumesOutsideABreakOnly() {
        // Stops before resume so the test sets breakShowing before the first resume reaches the
        // WebView.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        MainActivity activity = controller.get();
        activity.breakShowing = true;
        controller.resume().pause();
        // While a break shows, neither resume nor pause is passed on to the WebView.
        assertFalse(shadowOf(activity.webView).wasOnResumeCalled());
        assertFalse(shadowOf(activity.webView).wasOnPauseCalled());
        activity.breakShowing = false;
        controller.resume();
        assertTrue(shadowOf(activity.webView).wasOnResumeCalled());
        controller.pause();
        assertTrue(shadowOf(activity.webView).wasOnPauseCalled());
    }

    @Test
    public void destroyCancelsTasksClosesDialogsAndDestroysTheWebView() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.sessionActive = true;
        activity.preloadStarted = true;
        ((RewardBridge) shadowOf(activity.webView).getJavascriptInterface("BallinAndroid")).onStartNewRunPressed();
        AlertDialog bonus = activity.pendingDialog;
        RewardedAd ad = new RewardedAd();
        // An ad whose dismiss callback holds the activity; destroy must clear that callback.
        ad.fullScreenCallback = new AdDismissCallback(activity);
        activity.rewardedAd = ad;
        // Reset so the check after idle(2000) shows that nothing posted before destroy sets
        // preloadStarted again.
        activity.preloadStarted = false;
        WebView webView = activity.webView;
        controller.pause().stop().destroy();
        assertFalse(bonus.isShowing());
        assertNull(ad.fullScreenCallback);
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertNull(webView.getParent());
        idle(2000);
        assertFalse(activity.preloadStarted);
    }

    /**
     * A minimal main-frame GET with no headers, so the request overload of shouldInterceptRequest
     * sees the same URL as the string overload.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
