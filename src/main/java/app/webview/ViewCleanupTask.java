/*
 * Runnable with two jobs, fixed by which constructor is used. The ActivityComponent constructor
 * sets mode 0, which registers a BackCallbackRegistrar on the activity lifecycle;
 * MainActivityInitializer posts this to the main looper when it is called from another thread. The
 * FrameLayout constructor sets mode 1, which detaches a loading overlay and clears the activity's
 * reference to it.
 */
package app.webview;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.garrelia.ballin.MainActivity;

public final class ViewCleanupTask implements Runnable {
    public final Object target;
    public final MainActivity activity;
    public final int mode;

    public ViewCleanupTask(FrameLayout frameLayout, MainActivity mainActivity) {
        mode = 1;
        target = frameLayout;
        activity = mainActivity;
    }

    public ViewCleanupTask(MainActivity mainActivity, ActivityComponent activityComponent) {
        mode = 0;
        activity = mainActivity;
        target = activityComponent;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Object target = this.target;
        switch (mode) {
            case 0:
                ActivityComponent activityComponent = (ActivityComponent) target;
                BackCallbackRegistrar backCallbackRegistrar = new BackCallbackRegistrar(activityComponent, activity);
                activity.lifecycleRegistry.addObserver(backCallbackRegistrar);
                return;
            default:
                FrameLayout loadingCatOverlay = (FrameLayout) target;
                ViewParent parent = loadingCatOverlay.getParent();
                ViewGroup group;
                // The parent can be null, or a parent that is not a ViewGroup. In either case
                // removal is skipped.
                if (parent instanceof ViewGroup) {
                    group = (ViewGroup) parent;
                } else {
                    group = null;
                }
                if (group != null) {
                    group.removeView(loadingCatOverlay);
                }
                // The identity check leaves the field alone if a newer overlay replaced it before
                // this ran.
                if (activity.loadingOverlay == loadingCatOverlay) {
                    activity.loadingOverlay = null;
                }
                return;
        }
    }
}
