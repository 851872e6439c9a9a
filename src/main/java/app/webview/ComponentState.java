/*
 * Holds the back callback list and the fallback it runs when no callback takes a press.
 */
package app.webview;

import dispatch.CallbackList;

public final class ComponentState {
    public final CallbackList observers;

    public ComponentState(Runnable fallback) {
        observers = new CallbackList(fallback);
    }
}
