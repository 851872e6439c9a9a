package app.webview;

import android.app.Activity;
import android.view.ViewTreeObserver;

/**
 * Listens for one draw of the activity's decor view. A draw listener cannot be removed inside
 * onDraw, so the removal is posted and runs as this Runnable.
 */
public final class DecorDrawListener implements Runnable, ViewTreeObserver.OnDrawListener {
    public final Activity activity;

    public DecorDrawListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDraw() {
        activity.getWindow().getDecorView().post(this);
    }

    @Override
    public void run() {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
