/*
 * Robolectric tests of the activity's back-press path, its lifecycle observers and how it restores
 * saved state. Presses reach the component either through onBackPressed or through the platform
 * dispatcher's top callback. Both paths try the web view's history first and finish the activity
 * once there is none. The other tests drive an ActivityController through pause, stop, destroy and
 * recreate. They check input cancellation, release of the held activity, clearing or keeping of
 * view models, and the restored result registry.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.window.OnBackInvokedCallback;

import androidx.lifecycle.ViewModel;

import com.garrelia.ballin.MainActivity;

import dispatch.CallbackList;

import input.Callback;
import input.DispatcherCallback;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityBaseTest {
    /**
     * Records onCleared so a test can tell whether the store cleared it.
     */
    static final class RecordingViewModel extends ViewModel {
        boolean cleared;

        @Override
        protected void onCleared() {
            cleared = true;
        }
    }

    /**
     * Flags the cancel-pending-input call that the stop test expects to reach views in the
     * activity's hierarchy.
     */
    static final class InputView extends View {
        boolean cancelled;

        InputView(Context context) {
            super(context);
        }

        @Override
        public void onCancelPendingInputEvents() {
            super.onCancelPendingInputEvents();
            cancelled = true;
        }
    }

    /**
     * Reaches the callback list through both lazy values; get builds them if no press has done so
     * yet.
     */
    static CallbackList backCallbacks(MainActivity activity) {
        ActivityComponent component = (ActivityComponent) activity.componentProvider.get();
        return ((ComponentState) component.stateLazy.get()).observers;
    }

    @Test
    public void backGoesThroughWebViewHistoryThenFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow forces canGoBack. With history, the first press goes back and the activity
        // keeps running; with none, the next press finishes it.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void platformBackCallbackHandsPressesToTheComponent() {
        // As an app whose manifest opts in to android:enableOnBackInvokedCallback.
        RuntimeEnvironment.getApplication().getApplicationInfo().setEnableOnBackInvokedCallback(true);
        // The opt-in above makes the activity register its platform callback with the decor's
        // dispatcher.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // top is the callback the dispatcher would invoke for a system back gesture; calling
        // onBackInvoked here does what that gesture would.
        OnBackInvokedCallback top = activity.getWindow().getDecorView().getViewRootImpl()
                .getOnBackInvokedDispatcher().getTopCallback();
        // Only the priority-0 callback is registered; the overlay-priority one stays unregistered.
        assertEquals(0, ((DispatcherCallback) top).priority);
        shadowOf(activity.webView).setCanGoBack(true);
        top.onBackInvoked();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        shadowOf(activity.webView).setCanGoBack(false);
        top.onBackInvoked();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoStartedCallbackTheFallbackRuns() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // After stop the attached callback is no longer started, so dispatch skips it and the
        // fallback finishes the activity without touching history.
        controller.pause().stop();
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(0, shadowOf(activity.webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void attachingAnAttachedCallbackThrows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CallbackList list = backCallbacks(activity);
        // peekFirst is the newest attached callback, and attach has already set its list field.
        Callback attached = list.attacher.attached.peekFirst();
        assertSame(list, attached.list);
        // attach refuses any callback whose list is already set.
        assertThrows(IllegalArgumentException.class, () -> list.attacher.attach(list, attached, 0));
        // This create attaches a fresh callback; it appears ahead of the older one because attach
        // uses addFirst.
        Callback added = (Callback) new MainActivityInitializer(activity, 2).create();
        assertEquals(List.of(added, attached), List.copyOf(list.attacher.attached));
    }

    @Test
    public void stopCancelsPendingInputOnTheDecorView() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        InputView view = new InputView(controller.get());
        // The view sits in the activity's layout, so the cancellation done at stop reaches it.
        controller.get().rootContainer.addView(view);
        // Pause alone must not cancel input; only stop does.
        controller.pause();
        assertFalse(view.cancelled);
        controller.stop();
        assertTrue(view.cancelled);
    }

    @Test
    public void destroyLetsGoOfTheActivityAndClearsViewModels() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecordingViewModel viewModel = new RecordingViewModel();
        // Goes straight into the store's map, with no ViewModelProvider involved.
        activity.getViewModelStore().map.put("game", viewModel);
        assertSame(activity, activity.stateHolder.activity);
        // A destroy that is not a configuration change clears the store and empties the holder's
        // reference.
        controller.pause().stop().destroy();
        assertNull(activity.stateHolder.activity);
        assertTrue(viewModel.cleared);
        assertTrue(activity.getViewModelStore().map.isEmpty());
    }

    @Test
    public void configurationChangeKeepsViewModels() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecordingViewModel viewModel = new RecordingViewModel();
        activity.getViewModelStore().map.put("game", viewModel);
        // recreate destroys this instance for a configuration change; it drops its activity
        // reference, but its store keeps the model uncleared.
        controller.recreate();
        assertNull(activity.stateHolder.activity);
        assertFalse(viewModel.cleared);
        assertSame(viewModel, activity.getViewModelStore().map.get("game"));
    }

    @Test
    public void recreatedActivityReadsBackItsResultRegistry() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // pick goes in before crop so the test can check the order of the restored map.
        ResultRegistry saved = controller.get().activityResultRegistry;
        saved.keyToRc.put("pick", 7);
        saved.keyToRc.put("crop", 3);
        saved.launchedKeys.add("crop");
        saved.pendingResult.putString("crop", "done");
        // recreate saves state from the old instance and hands that state to the new instance's
        // onCreate.
        controller.recreate();
        ResultRegistry restored = controller.get().activityResultRegistry;
        // The new instance has its own registry, so equal contents prove a restore and not a
        // shared object.
        assertNotSame(saved, restored);
        assertEquals(List.of("pick", "crop"), List.copyOf(restored.keyToRc.keySet()));
        assertEquals(List.of(7, 3), List.copyOf(restored.keyToRc.values()));
        assertEquals(List.of("crop"), restored.launchedKeys);
        assertEquals("done", restored.pendingResult.getString("crop"));
    }
}
