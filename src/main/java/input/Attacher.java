package input;

import java.util.ArrayDeque;

import dispatch.CallbackList;

public final class Attacher {
    /** Attached callbacks, newest first. */
    public final ArrayDeque<Callback> attached = new ArrayDeque<>();

    /** Every callback goes first, whatever its priority, as the newest one handles back first. */
    public void attach(CallbackList list, Callback callback, int priority) {
        if (callback.list != null) {
            throw new IllegalArgumentException("Handler '" + callback + "' is already registered with a dispatcher");
        }
        attached.addFirst(callback);
        callback.list = list;
    }
}
