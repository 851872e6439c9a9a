/*
 * Lifecycle observer that reacts only to the activity's ON_CREATE. At that point it wraps the
 * platform back-invoked dispatcher in two DispatcherCallback objects and adds both to the observer
 * list of the shared component state. It ignores every other event.
 */
package app.webview;

import android.window.OnBackInvokedDispatcher;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import checks.Intrinsics;
import input.DispatcherCallback;

public final class BackCallbackRegistrar implements LifecycleEventObserver {
    public final ActivityComponent store;
    public final ActivityBase activity;

    public BackCallbackRegistrar(ActivityComponent activityComponent, ActivityBase activityBase) {
        this.store = activityComponent;
        this.activity = activityBase;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            // getOnBackInvokedDispatcher exists only from API 33. In the shown code this registrar
            // is created only after an SDK_INT >= 33 check, either directly or through the task
            // that ViewCleanupTask posts.
            OnBackInvokedDispatcher dispatcher = this.activity.getOnBackInvokedDispatcher();
            Intrinsics.checkNotNullExpressionValue(dispatcher, "getOnBackInvokedDispatcher(...)");
            DispatcherCallback backCallback = new DispatcherCallback(dispatcher, 0);
            ((ComponentState) this.store.stateLazy.get()).observers.add(backCallback, 1);
            DispatcherCallback disabledCallback = new DispatcherCallback(dispatcher, 1_000_000);
            ((ComponentState) this.store.stateLazy.get()).observers.add(disabledCallback, 0);
        }
    }
}
