/*
 * Factory whose create() builds or runs one activity piece chosen by mode. Mode 0 reports the
 * activity fully drawn. Mode 1 wraps a mode 0 initializer in a ReadyTask tied to the decor draw
 * listener. Mode 2 creates a Callback and adds it to the component state's observer list. Mode 3
 * builds the ActivityComponent and, on API 33 or later, arranges back-callback registration. Any
 * other mode schedules a WebView rebuild. Modes that only act return Unit.INSTANCE.
 */
package app.webview;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.garrelia.ballin.MainActivity;

import checks.Intrinsics;
import core.Unit;
import dispatch.CallbackList;
import functions.Creator;
import input.Callback;

public final class MainActivityInitializer implements Creator {
    public final MainActivity activity;
    public final int mode;

    public MainActivityInitializer(MainActivity mainActivity, int i) {
        mode = i;
        activity = mainActivity;
    }

    @Override
    public final Object create() {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        Object obj = null;
        switch (mode) {
            case 0:
                mainActivity.reportFullyDrawn();
                obj = unit;
                break;
            case 1:
                ReadyTask readyTask = new ReadyTask(mainActivity.decorListener, new MainActivityInitializer(mainActivity, 0));
                obj = readyTask;
                break;
            case 2:
                Callback callback = new Callback();
                ComponentState componentState = (ComponentState) ((ActivityComponent) mainActivity.componentProvider.get()).stateLazy.get();
                CallbackList callbackList = componentState.observers;
                // attach is called only when add reports the callback as newly added, so the same
                // callback is never attached twice through this path.
                if (callbackList.callbacks.add(callback)) {
                    callbackList.attacher.attach(callbackList, callback, -1);
                }
                obj = callback;
                break;
            case 3:
                MainActivityActions mainActivityActions = new MainActivityActions(mainActivity, 1);
                ActivityComponent activityComponent = new ActivityComponent(mainActivityActions);
                // Registration happens only on API 33 or later, where the back-invoked dispatcher
                // exists. lifecycleRegistry is touched only on the main looper; from any other
                // thread the registration is posted there through ViewCleanupTask mode 0.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        Looper mainLooper = Looper.getMainLooper();
                        new Handler(mainLooper).post(new ViewCleanupTask(mainActivity, activityComponent));
                    } else {
                        BackCallbackRegistrar backCallbackRegistrar = new BackCallbackRegistrar(activityComponent, mainActivity);
                        mainActivity.lifecycleRegistry.addObserver(backCallbackRegistrar);
                    }
                }
                obj = activityComponent;
                break;
            default:
                Log.w("BallinWebView", "WebView renderer process gone; rebuilding WebView");
                View view = mainActivity.rootContainer;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootContainer");
                    throw null;
                }
                // The rebuild is posted to the root view's queue rather than run inside this
                // callback, and rootContainer must already be set.
                view.post(new MainActivityActions(mainActivity, 6));
                obj = unit;
                break;
        }
        return obj;
    }
}
