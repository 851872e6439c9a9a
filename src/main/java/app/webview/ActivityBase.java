/*
 * Feeds each Activity callback into a LifecycleRegistry so lifecycle observers follow the
 * activity, restores the result registry that ActivityStateSaver wrote, and sends back presses
 * through a lazily built ActivityComponent. Create, start and resume events go out after the super
 * call, while pause, stop and destroy go out before it. Observers therefore see the forward states
 * once the platform has entered them, and the backward ones before it leaves them. The two
 * LifecycleCleanupObserver instances are added in the constructor, before onCreate, so they
 * receive every event from ON_CREATE on.
 */
package app.webview;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;

import com.garrelia.ballin.MainActivity;

import java.util.ArrayList;

import functions.LazyValue;

/**
 * MainActivity's base: it moves the lifecycle that the app's observers watch, hands back presses
 * to the ActivityComponent and keeps the result registry across recreation.
 */
public class ActivityBase extends Activity implements LifecycleOwner {
    /** Holds the activity from onCreate until LifecycleCleanupObserver lets go of it on destroy. */
    public static final class StateHolder {
        public Activity activity;
    }

    /**
     * Key under which onSaveInstanceState stores the registry bundle and onCreate reads it back.
     */
    private static final String RESULTS_KEY = "activity_result_registry";

    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    /**
     * The cast needs this to be a MainActivity; any other subclass throws ClassCastException while
     * its fields are set up. onBackPressed casts what get() yields to ActivityComponent, so this
     * initializer must create one.
     */
    public final LazyValue componentProvider = new LazyValue(new MainActivityInitializer((MainActivity) this, 3));
    public final StateHolder stateHolder = new StateHolder();
    public final DecorDrawListener decorListener = new DecorDrawListener(this);
    public final ResultRegistry activityResultRegistry = new ResultRegistry();
    private final ViewModelStore viewModelStore = new ViewModelStore();

    public ActivityBase() {
        lifecycleRegistry.addObserver(new LifecycleCleanupObserver(0, this));
        lifecycleRegistry.addObserver(new LifecycleCleanupObserver(1, this));
    }

    /** The plain Activity back action, which the back dispatcher falls back on. */
    public static void install(MainActivity activity) {
        ((ActivityBase) activity).plainBackPressed();
    }

    private void plainBackPressed() {
        // super skips the onBackPressed override below, which would hand the press back to the
        // component instead of doing the plain Activity action.
        super.onBackPressed();
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateHolder.activity = this;
        // On a first launch there is no saved bundle, so the registry stays empty.
        Bundle results = savedInstanceState == null ? null : savedInstanceState.getBundle(RESULTS_KEY);
        if (results != null) {
            // ActivityStateSaver wrote codes and keys from one map, so index i of each is one pair.
            ArrayList<Integer> codes = results.getIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS");
            ArrayList<String> keys = results.getStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS");
            // Both lists come from one map, so they pair by index: keys [pick, crop] with codes
            // [7, 3] restore pick→7, then crop→3, an order the LinkedHashMap keeps.
            for (int i = 0; i < keys.size(); i++) {
                activityResultRegistry.keyToRc.put(keys.get(i), codes.get(i));
            }
            // The registry is freshly constructed and empty here, so appending restores exactly
            // the saved launched keys and pending results.
            activityResultRegistry.launchedKeys.addAll(results.getStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS"));
            activityResultRegistry.pendingResult.putAll(results.getBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT"));
        }
        // ON_CREATE is sent only after the restore, so observers reacting to creation already see
        // the restored results.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super, beside the platform's own saved state; onCreate reads it back under
        // the same key.
        outState.putBundle(RESULTS_KEY, new ActivityStateSaver((MainActivity) this).saveState());
    }

    /**
     * Every press goes to the component, which picks a started callback or runs its fallback.
     */
    @Override
    public void onBackPressed() {
        ((ActivityComponent) componentProvider.get()).onBackPressed();
    }
}
