/*
 * Logs the status string returned by the start script and, unlike StartResultCallback, takes no
 * action on it.
 */
package app.ui;

import android.util.Log;
import android.webkit.ValueCallback;

public final class StartResultLogger implements ValueCallback {
    @Override
    public void onReceiveValue(Object value) {
        String result = (String) value;
        Log.i("BallinWebView", "Start queued run result: " + result);
    }
}
