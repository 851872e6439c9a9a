package navigation;

import android.webkit.WebView;

import com.garrelia.ballin.MainActivity;

import input.Callback;

/**
 * Back goes through the game page's history first; at its start the list's fallback runs.
 */
public final class BackPressCallback extends Callback {
    public final MainActivity activity;

    public BackPressCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        WebView webView = activity.webView;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        list.fallback.run();
    }
}
