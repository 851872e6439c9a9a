/*
 * Forwards every JavaScript console message from the WebView to logcat at debug level, as level,
 * source, line and text, and returns true so WebView treats the message as handled.
 */
package app.ui;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import checks.NullChecks;

public final class ConsoleLogClient extends WebChromeClient {
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        NullChecks.checkParameter(consoleMessage, "consoleMessage");
        ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
        String src = consoleMessage.sourceId();
        int line = consoleMessage.lineNumber();
        String msg = consoleMessage.message();
        Log.d("BallinWebView", "JS " + level + " " + src + ":" + line + " - " + msg);
        return true;
    }
}
