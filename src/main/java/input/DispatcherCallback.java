package input;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import dispatch.CallbackList;

/**
 * The API 33+ platform back callback: registered at its priority, it hands each press to its list.
 */
public final class DispatcherCallback implements OnBackInvokedCallback {
    public final OnBackInvokedDispatcher dispatcher;
    public final int priority;
    public CallbackList list;

    public DispatcherCallback(OnBackInvokedDispatcher dispatcher, int priority) {
        this.dispatcher = dispatcher;
        this.priority = priority;
    }

    @Override
    public void onBackInvoked() {
        list.dispatch();
    }
}
