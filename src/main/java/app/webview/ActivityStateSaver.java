/*
 * Packs the activity result registry into a Bundle for saved state: the request codes and their
 * keys, the keys already launched, and a copy of the pending results.
 */
package app.webview;

import android.os.Bundle;

import com.garrelia.ballin.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import savedstate.SavedStateProvider;

public final class ActivityStateSaver implements SavedStateProvider {
    public final MainActivity activity;

    public ActivityStateSaver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        ResultRegistry resultRegistry = this.activity.activityResultRegistry;
        LinkedHashMap<String, Integer> linkedHashMap = resultRegistry.keyToRc;
        // Both lists come from one LinkedHashMap, and its values and key set iterate in the same
        // insertion order, so entry i of each list belongs to the same registration.
        bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList<>(linkedHashMap.values()));
        bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList<>(linkedHashMap.keySet()));
        bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList<>(resultRegistry.launchedKeys));
        bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", new Bundle(resultRegistry.pendingResult));
        return bundle;
    }
}
