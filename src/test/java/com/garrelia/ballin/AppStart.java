package com.garrelia.ballin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric, the app's host here, launches MainActivity as the system would, lets the
 * main looper run, then prints what the screen holds and the app's own log lines.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Looper looper = Looper.getMainLooper();
        shadowOf(looper).idleFor(Duration.ofSeconds(2));
        // The ads SDK starts on a background thread that posts back to the main looper.
        Thread.sleep(300);
        shadowOf(looper).idleFor(Duration.ofSeconds(1));
        System.out.println("Screen:");
        print(activity.getWindow().getDecorView());
        System.out.println("Log:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BallinWebView")) {
            System.out.println("  " + item.msg);
        }
    }

    private static void print(View view) {
        if (view instanceof WebView) {
            System.out.println("  WebView " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
