package app.webview;

import functions.Creator;
import functions.LazyValue;

/**
 * The activity's back-press component: a press goes to the newest started callback attached to
 * its state's list, else to the fallback.
 */
public final class ActivityComponent implements Creator {
    public final Runnable fallback;
    public final LazyValue stateLazy = new LazyValue(this);

    public ActivityComponent(Runnable fallback) {
        this.fallback = fallback;
    }

    /** Builds the one ComponentState that stateLazy holds. */
    @Override
    public Object create() {
        return new ComponentState(fallback);
    }

    public void onBackPressed() {
        ((ComponentState) stateLazy.get()).observers.dispatch();
    }
}
