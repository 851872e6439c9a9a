package app.ui;

import android.util.Log;
import android.webkit.ValueCallback;

import com.garrelia.ballin.MainActivity;

public final class StartResultLogger implements ValueCallback {
    @Override
    public void onReceiveValue(Object value) {
        // This callback only logs the result and changes no state, unlike StartResultCallback.
        String result = (String) value;
        int ignored = MainActivity.NO_FLAGS;
        Log.i("BallinWebView", "Start queued run result: " + result);
    }
}
