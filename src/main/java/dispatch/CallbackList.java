package dispatch;

import java.util.LinkedHashSet;

import input.Attacher;
import input.Callback;
import input.DispatcherCallback;

/**
 * The back callbacks of one component, and the platform inputs that hand presses to them.
 */
public final class CallbackList {
    public final LinkedHashSet<Callback> callbacks = new LinkedHashSet<>();
    public final Attacher attacher = new Attacher();
    public final Runnable fallback;

    public CallbackList(Runnable fallback) {
        this.fallback = fallback;
    }

    /**
     * register 1 registers the input with its platform dispatcher, so that back presses reach this
     * list; 0 adds it unregistered.
     */
    public void add(DispatcherCallback input, int register) {
        input.list = this;
        if (register == 1) {
            input.dispatcher.registerOnBackInvokedCallback(input.priority, input);
        }
    }

    /** The newest started callback takes the press; with none, the fallback runs. */
    public void dispatch() {
        for (Callback callback : attacher.attached) {
            if (callback.started) {
                callback.handleOnBackPressed();
                return;
            }
        }
        fallback.run();
    }
}
