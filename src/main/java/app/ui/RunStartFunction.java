/*
 * Acts as a one-argument function whose behaviour depends on kind. Kind 0 handles a finished page
 * load: when the finished view is the activity's current webView and autoStartPending is set, it
 * injects the start script and passes the script's status string to StartResultCallback. Any other
 * kind returns the input as a string, or "(this Collection)" when the input is the target
 * collection itself.
 */
package app.ui;

import android.webkit.WebView;

import com.garrelia.ballin.MainActivity;

import checks.NullChecks;

import collections.BaseCollection;

import functions.UnaryFunction;

import core.Unit;

/**
 * Kind 0 starts the queued run once the game page has finished loading;
 * other kinds render an element of a collection.
 */
public final class RunStartFunction implements UnaryFunction {

    public final int kind;
    public final Object target;

    public RunStartFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object input) {
        Object obj = target;
        switch (kind) {
            case 0: {
                WebView finishedView = (WebView) input;
                NullChecks.checkParameter(finishedView, "finishedView");
                MainActivity activity = (MainActivity) obj;
                WebView webView = activity.webView;
                // The identity check ignores page-finished events from any WebView other than the
                // one the activity currently holds.
                if (webView != null && finishedView == webView) {
                    boolean pending = activity.autoStartPending;
                    if (pending) {
                        // The script calls window.__BALLIN_START_NEW_RUN__ if it exists; otherwise
                        // it clicks the first button whose label contains START NEW RUN. It
                        // returns started, waiting-for-start, clicked-start-button,
                        // missing-start-hook or start-error with the error text. The
                        // __BALLIN_AUTO_CLICKED_START__ flag stops a second click while an earlier
                        // one is still pending, and it is reset once the hook exists.
                        String js = "\n            (function() {\n                try {\n                    if (\n                        typeof window !== 'undefined' &&\n                        typeof window.__BALLIN_START_NEW_RUN__ === 'function'\n                    ) {\n                        window.__BALLIN_AUTO_CLICKED_START__ = false;\n                        window.__BALLIN_START_NEW_RUN__();\n                        return 'started';\n                    }\n                    if (typeof document !== 'undefined') {\n                        if (window.__BALLIN_AUTO_CLICKED_START__ === true) {\n                            return 'waiting-for-start';\n                        }\n                        var buttons = document.getElementsByTagName('button');\n                        for (var i = 0; i < buttons.length; i++) {\n                            var label = (buttons[i].textContent || '').trim().toUpperCase();\n                            if (label.indexOf('START NEW RUN') !== -1) {\n                                window.__BALLIN_AUTO_CLICKED_START__ = true;\n                                buttons[i].click();\n                                return 'clicked-start-button';\n                            }\n                        }\n                    }\n                    return 'missing-start-hook';\n                } catch (error) {\n                    return 'start-error:' + error;\n                }\n            })();\n        ";
                        webView.evaluateJavascript(js, new StartResultCallback(activity));
                    }
                }
                return Unit.INSTANCE;
            }
            default:
                // Comparing by identity keeps a collection that contains itself from recursing
                // forever when it is turned into a string.
                return input == ((BaseCollection) obj) ? "(this Collection)" : String.valueOf(input);
        }
    }
}
