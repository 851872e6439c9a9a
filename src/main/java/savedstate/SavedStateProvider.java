/*
 * Supplies a Bundle that holds state to be saved across recreation.
 */
package savedstate;

import android.os.Bundle;

public interface SavedStateProvider {
    Bundle saveState();
}
