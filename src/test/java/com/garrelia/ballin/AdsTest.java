/*
 * Robolectric tests of the rewarded-ad and sponsored-break flow, driven through the game page's
 * JavaScript bridge. A finished run followed by a start-new-run press opens the bonus dialog.
 * Watching a rewarded ad banks gems and relaunches the app, while skipping opens a break dialog
 * with a banner and a three-second countdown on Continue. The tests move time forward through idle
 * to check the timers: the 1500 ms delay before the SDK starts, the 15 s retry after a failed
 * load, the 50-minute age limit on a loaded ad, and the 5 s wait when there are no ads. Process
 * exits are trapped so each relaunch Intent can be inspected.
 */
package com.garrelia.ballin;

import static com.garrelia.ballin.GamePageTest.idle;
import static com.garrelia.ballin.GamePageTest.launch;
import static com.garrelia.ballin.GamePageTest.lastScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ads.LoadFailure;

import app.ui.AdDismissCallback;
import app.ui.ContinueCountdownTimer;
import app.ui.OverlayAdCallback;
import app.ui.RewardAdLoadCallback;
import app.ui.RewardBridge;
import app.ui.StartResultLogger;
import app.webview.MainActivityActions;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.internal.ads.MediationBannerListener;
import com.google.android.gms.internal.ads.RemoteInterstitialListener;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The label the watch button shows once an ad is loaded and ready; tests compare the button
     * text against it.
     */
    static final String WATCH = "Watch Ad \u2013 Earn 200 \ud83e\ude99";

    /** Throws where the app would end the process, so that a test can follow restartApp. */
    static final class ExitTrap extends SecurityManager {
        /**
         * The status passed to checkExit; it stays null until the app tries to exit.
         */
        Integer status;

        /**
         * Every permission check passes, so installing this manager changes nothing but exit.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }

        /**
         * Throwing here stops System.exit, so the test thread continues after the app's exit call.
         */
        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }

    static Intent restartedWith(MainActivity activity, Runnable action) {
        // Restored in finally, so the trap never outlives this call.
        SecurityManager previous = System.getSecurityManager();
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            action.run();
            // Reached only if the action returned without calling exit.
            fail("the process did not exit");
        } catch (SecurityException expected) {
            // The app exits with status 0.
            assertEquals(Integer.valueOf(0), trap.status);
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
        // This is the relaunch the app queued before exiting: the auto-start extra is set, and the
        // new-task plus clear-task flags start it in a fresh task.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("extra_auto_start_run", false));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        return next;
    }

    /** Launches, then lets the resume check start the ads SDK and load the rewarded ad. */
    static MainActivity launchWithAds() throws InterruptedException {
        MainActivity activity = launch(false);
        idle(1500);
        return awaitRewardedAd(activity);
    }

    /** The SDK starts on a background thread that posts back to the main looper. */
    static MainActivity awaitRewardedAd(MainActivity activity) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds of wall time, running queued
        // main-looper work on each pass so that the SDK's posted callbacks land.
        for (int i = 0; i < 500 && activity.rewardedAd == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(activity.adsEnabled);
        assertNotNull(activity.rewardedAd);
        return activity;
    }

    static void openBonusDialog(MainActivity activity) {
        // Calling the page's interface under this name the way the page would: a finished run,
        // then a start-new-run press, opens the bonus dialog.
        RewardBridge bridge = (RewardBridge) shadowOf(activity.webView).getJavascriptInterface("BallinAndroid");
        bridge.onRunComplete();
        bridge.onStartNewRunPressed();
    }

    static TextView find(View view, String text) {
        // Depth-first search of the view tree; contentEquals matches any CharSequence, including
        // spanned text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static SharedPreferences prefs(MainActivity activity) {
        // Mode 0 is Context.MODE_PRIVATE.
        return activity.getSharedPreferences("ballin_reward_prefs", 0);
    }

    @Test
    public void sdkStartsOnceAfterResumeAndPreloadsTheRewardedAd() throws InterruptedException {
        MainActivity activity = launch(false);
        // At 1499 ms preload has not begun; the next millisecond reaches the 1500 ms delay.
        idle(1499);
        assertFalse(activity.preloadStarted);
        idle(1);
        // Calling start a second time must not initialize the SDK again, and the log count below
        // checks that.
        activity.startRewardedPreload();
        awaitRewardedAd(activity);
        long starts = ShadowLog.getLogsForTag("BallinWebView").stream()
                .filter(item -> item.msg.startsWith("Initializing MobileAds")).count();
        assertEquals(1, starts);
        RewardedAd first = activity.rewardedAd;
        // 3000000 ms is 50 minutes; by then the first ad has been replaced by a newly loaded one.
        idle(3000000);
        assertNotSame(first, activity.rewardedAd);
        assertNotNull(activity.rewardedAd);
    }

    @Test
    public void loadRewardedAdReplacesOnlyAnAdOlderThan50Minutes() throws InterruptedException {
        MainActivity activity = launchWithAds();
        RewardedAd ad = activity.rewardedAd;
        // An ad exactly 3000000 ms old is still kept.
        activity.rewardedLoadedAt = SystemClock.elapsedRealtime() - 3000000L;
        activity.loadRewardedAd();
        assertSame(ad, activity.rewardedAd);
        // One millisecond more makes the ad older than the limit, so loadRewardedAd drops it and
        // starts a new load.
        activity.rewardedLoadedAt--;
        activity.loadRewardedAd();
        assertNull(activity.rewardedAd);
        // The replacement load completes once the queued work runs.
        idle(0);
        assertNotNull(activity.rewardedAd);
        assertNotSame(ad, activity.rewardedAd);
    }

    @Test
    public void failedRewardedLoadRetriesAfter15Seconds() throws InterruptedException {
        MainActivity activity = launchWithAds();
        openBonusDialog(activity);
        Button watch = activity.rewardButton;
        // Calls the failure callback directly, as the SDK would after a failed load.
        new RewardAdLoadCallback(activity).onAdFailedToLoad(new LoadFailure("No fill"));
        assertEquals("Retrying ad...", watch.getText().toString());
        assertFalse(watch.isEnabled());
        // Nothing reloads before 15000 ms; the final millisecond fires the retry, which also
        // restores the button's label and enables it.
        idle(14999);
        assertNull(activity.rewardedAd);
        idle(1);
        assertNotNull(activity.rewardedAd);
        assertEquals(WATCH, watch.getText().toString());
        assertTrue(watch.isEnabled());
    }

    @Test
    public void bonusDialogWithoutAnAdWaitsThenShowsAnInitFailure() {
        MainActivity activity = launch(false);
        // Marks preload as started without starting the SDK, so no ad ever loads and the dialog
        // shows its waiting state.
        activity.preloadStarted = true;
        openBonusDialog(activity);
        Button watch = activity.rewardButton;
        assertEquals("Loading ad...", watch.getText().toString());
        assertFalse(watch.isEnabled());
        // Runs the action in mode 10 directly; afterward the button shows the failure, and
        // preloadStarted is reset.
        new MainActivityActions(activity, 10).run();
        assertEquals("Ad unavailable", watch.getText().toString());
        assertFalse(activity.preloadStarted);
    }

    @Test
    public void bonusDialogOffersTheLoadedAdAndASkip() throws InterruptedException {
        MainActivity activity = launchWithAds();
        openBonusDialog(activity);
        // The session is inactive while the dialog is up.
        assertFalse(activity.sessionActive);
        View dialog = activity.pendingDialog.getWindow().getDecorView();
        assertTrue(activity.pendingDialog.isShowing());
        assertNotNull(find(dialog, "\ud83c\udf81 Bonus Gems!"));
        assertNotNull(find(dialog, "Skip, play without bonus"));
        assertSame(activity.rewardButton, find(dialog, WATCH));
        assertTrue(activity.rewardButton.isEnabled());
    }

    @Test
    public void watchingTheAdAddsGemsAndRestarts() throws InterruptedException {
        MainActivity activity = launchWithAds();
        // Seeds 200 banked gems; one watched ad adds 200 more, so 400 is expected.
        prefs(activity).edit().putInt("pending_rewarded_gems", 200).commit();
        openBonusDialog(activity);
        Button watch = activity.rewardButton;
        // The click shows the ad; the reward and the dismissal end in the process exit that
        // restartedWith traps.
        restartedWith(activity, watch::performClick);
        assertEquals(400, prefs(activity).getInt("pending_rewarded_gems", 0));
        assertNull(activity.pendingDialog);
    }

    @Test
    public void dismissedWithoutTheRewardRestartsWithoutGems() {
        MainActivity activity = launch(false);
        // Dismissal with no earned-reward call leaves retryPending false, so no gems are stored
        // and the relaunch still happens.
        restartedWith(activity, new AdDismissCallback(activity)::onAdDismissed);
        assertFalse(prefs(activity).contains("pending_rewarded_gems"));
    }

    @Test
    public void watchWithNoAdLoadedRequestsOneAndStartsARun() throws InterruptedException {
        MainActivity activity = launchWithAds();
        openBonusDialog(activity);
        // Removes the ad after the dialog has shown it as loaded, so the click takes the no-ad
        // path.
        activity.rewardedAd = null;
        activity.rewardButton.performClick();
        assertNull(activity.pendingDialog);
        assertTrue(activity.rewardedLoading);
        assertTrue(lastScript(activity).contains("window.__BALLIN_START_NEW_RUN__()"));
        // The result of the start-run script goes to StartResultLogger.
        assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascriptCallback() instanceof StartResultLogger);
    }

    @Test
    public void skipOpensTheSponsoredBreakAndItsCountdown() throws InterruptedException {
        MainActivity activity = launchWithAds();
        openBonusDialog(activity);
        find(activity.pendingDialog.getWindow().getDecorView(), "Skip, play without bonus").performClick();
        assertNull(activity.pendingDialog);
        assertTrue(activity.breakDialog.isShowing());
        assertNotNull(find(activity.breakDialog.getWindow().getDecorView(), "Sponsored Break"));
        assertEquals("Ad loading...", activity.adLoadingView.getText().toString());
        assertEquals("Continue in 3", activity.continueButton.getText().toString());
        assertFalse(activity.continueButton.isEnabled());
        // idle runs only tasks that are already due, so the banner finishes loading while the
        // countdown stays put.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.bannerReady);
        assertTrue(activity.startNewRunPending);
        assertEquals(View.GONE, activity.adLoadingView.getVisibility());
        // Each 1000 ms step lowers the label by one second; the button stays disabled until the
        // label reads Continue.
        for (String shown : new String[] {"Continue in 3", "Continue in 2", "Continue in 1"}) {
            assertEquals(shown, activity.continueButton.getText().toString());
            assertFalse(activity.continueButton.isEnabled());
            idle(1000);
        }
        assertEquals("Continue", activity.continueButton.getText().toString());
        assertTrue(activity.continueButton.isEnabled());
    }

    @Test
    public void countdownRoundsSecondsUp() {
        MainActivity activity = launch(false);
        activity.showBreakDialog();
        ContinueCountdownTimer timer = new ContinueCountdownTimer(activity);
        // Seconds are rounded up: 3000 ms and 2001 ms both show 3, 2000 ms shows 2, and 1 ms still
        // shows 1.
        long[] left = {3000, 2001, 2000, 1};
        String[] shown = {"Continue in 3", "Continue in 3", "Continue in 2", "Continue in 1"};
        for (int i = 0; i < left.length; i++) {
            timer.onTick(left[i]);
            assertEquals(shown[i], activity.continueButton.getText().toString());
        }
    }

    @Test
    public void bannerFailureEnablesContinueAtOnce() throws InterruptedException {
        MainActivity activity = launchWithAds();
        openBonusDialog(activity);
        activity.showBreakDialog();
        // A failed banner load enables Continue at once, with the notice placed in the ad
        // container.
        new OverlayAdCallback(activity).onAdFailedToLoad(new LoadFailure("No fill"));
        idle(0);
        assertFalse(activity.bannerReady);
        assertFalse(activity.startNewRunPending);
        assertEquals("Ad unavailable. You can continue.", activity.adLoadingView.getText().toString());
        assertSame(activity.adContainer, activity.adLoadingView.getParent());
        assertTrue(activity.continueButton.isEnabled());
        assertEquals("Continue", activity.continueButton.getText().toString());
    }

    @Test
    public void withoutAdsContinueOpensAfterFiveSecondsAndTheNextBreakGetsTheBanner() {
        MainActivity activity = launch(false);
        // Pretends preload has begun, so the SDK stays off and the break runs without ads.
        activity.preloadStarted = true;
        openBonusDialog(activity);
        activity.showBreakDialog();
        // Without ads Continue waits 5000 ms; 4999 ms is one short of that.
        idle(4999);
        assertFalse(activity.continueButton.isEnabled());
        idle(1);
        assertTrue(activity.continueButton.isEnabled());
        assertEquals("Ad unavailable. You can continue.", activity.adLoadingView.getText().toString());
        android.app.AlertDialog shown = activity.breakDialog;
        activity.continueButton.performClick();
        assertFalse(shown.isShowing());
        assertFalse(activity.breakShowing);
        assertTrue(lastScript(activity).contains("window.__BALLIN_START_NEW_RUN__()"));
        // Continue here starts a run through the page script and queues no relaunch.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The SDK gets ready behind the next bonus dialog: the banner waits for the break.
        openBonusDialog(activity);
        // Runs the action in mode 9 while the bonus dialog is up; after Skip opens the break, the
        // banner ends up in the ad container.
        new MainActivityActions(activity, 9).run();
        idle(5000);
        find(activity.pendingDialog.getWindow().getDecorView(), "Skip, play without bonus").performClick();
        idle(4000);
        assertSame(activity.adContainer, activity.bannerAd.getParent());
        assertTrue(activity.continueButton.isEnabled());
    }

    @Test
    public void continueOpensAPendingBreakAndRestartsAfterALoadedBanner() throws InterruptedException {
        MainActivity activity = launchWithAds();
        openBonusDialog(activity);
        // finishBreak with the bonus dialog still open closes that dialog and opens the break.
        activity.finishBreak();
        assertNull(activity.pendingDialog);
        assertTrue(activity.breakDialog.isShowing());
        // 3000 ms ends the countdown, so Continue can be clicked.
        idle(3000);
        android.app.AlertDialog shown = activity.breakDialog;
        Button continueButton = activity.continueButton;
        // With a loaded banner, Continue relaunches the app and drops the banner.
        restartedWith(activity, continueButton::performClick);
        assertFalse(shown.isShowing());
        assertNull(activity.bannerAd);
    }

    @Test
    public void sdkSideCallbacksForwardCloseAndLoadFailure() throws InterruptedException {
        List<String> heard = new ArrayList<>();
        // This form wraps a remote listener; a dismissal on the main thread reaches it.
        AdDismissCallback closes = new AdDismissCallback(null, new RemoteInterstitialListener(() -> heard.add("closed")));
        closes.onAdDismissed();
        assertEquals(List.of("closed"), heard);
        // A RemoteException thrown by the listener is logged under the Ads tag instead of being
        // thrown.
        new AdDismissCallback(null, new RemoteInterstitialListener(() -> {
            throw new RemoteException("gone");
        })).onAdDismissed();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
        ShadowLog.LogItem warning = logs.get(logs.size() - 1);
        assertEquals("#007 Could not call remote method.", warning.msg);
        assertTrue(warning.throwable instanceof RemoteException);
        AtomicReference<Throwable> offMain = new AtomicReference<>();
        // Called from another thread, the callback throws IllegalStateException and never reaches
        // the listener, so heard keeps a single entry.
        Thread thread = new Thread(() -> {
            try {
                closes.onAdDismissed();
            } catch (IllegalStateException e) {
                offMain.set(e);
            }
        });
        thread.start();
        thread.join();
        assertEquals("#008 Must be called on the main UI thread.", offMain.get().getMessage());
        assertEquals(1, heard.size());

        // The banner callback forwards the failure message to the mediation listener.
        new OverlayAdCallback(new MediationBannerListener() {
            @Override
            public void reportFailure(String message) {
                heard.add(message);
            }
        }).onAdFailedToLoad(new LoadFailure("No fill"));
        assertTrue(heard.get(1).contains("No fill"));
    }
}
