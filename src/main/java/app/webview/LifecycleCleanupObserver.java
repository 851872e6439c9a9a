/*
 * One lifecycle observer class with three behaviours, chosen by the mode given at construction.
 * Mode 0 cancels pending input events on the window's decor view at ON_STOP. Mode 1 tears down
 * activity-scoped state at ON_DESTROY. Any other mode mirrors started and stopped into a
 * StartedState flag. Each mode casts the target to its own type, so a target of the wrong type
 * fails with ClassCastException when it is cast.
 */
package app.webview;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.garrelia.ballin.MainActivity;

import java.util.LinkedHashMap;

import state.StartedState;

public final class LifecycleCleanupObserver implements LifecycleEventObserver {
    public final Object target;
    public final int mode;

    public LifecycleCleanupObserver(int i, Object obj) {
        mode = i;
        target = obj;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (mode) {
            case 0:
                if (event == Lifecycle.Event.ON_STOP) {
                    Window window = ((MainActivity) target).getWindow();
                    if (window != null) {
                        // peekDecorView returns null instead of creating a decor view when none
                        // exists yet, so a stop that happens before any content has been set skips
                        // the cancel.
                        View peekDecorView = window.peekDecorView();
                        if (peekDecorView != null) {
                            peekDecorView.cancelPendingInputEvents();
                        }
                    }
                }
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) target;
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The holder loses its reference to this activity on every destroy, including
                    // destroys caused by configuration changes.
                    mainActivity.stateHolder.activity = null;
                    // On a configuration change the view models are kept for the recreated
                    // activity. Only a real teardown clears each one and then empties the store's
                    // map.
                    if (!mainActivity.isChangingConfigurations()) {
                        LinkedHashMap<String, ViewModel> linkedHashMap = mainActivity.getViewModelStore().map;
                        for (ViewModel viewModel : linkedHashMap.values()) {
                            viewModel.clear();
                        }
                        linkedHashMap.clear();
                    }
                    // The draw listener is removed from both the decor view's message queue and
                    // its view tree observer, so neither a posted run nor a later draw reaches it
                    // after destroy.
                    DecorDrawListener decorDrawListener = mainActivity.decorListener;
                    Activity activity = decorDrawListener.activity;
                    activity.getWindow().getDecorView().removeCallbacks(decorDrawListener);
                    activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(decorDrawListener);
                }
                return;
            default:
                StartedState startedState = (StartedState) target;
                Lifecycle.Event event2 = Lifecycle.Event.ON_START;
                // Events other than ON_START and ON_STOP leave the flag as it is.
                if (event == event2) {
                    startedState.started = true;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    startedState.started = false;
                }
                return;
        }
    }
}
