// Stand-in for androidx lifecycle-viewmodel's ViewModelStore, whose map is private there.
package androidx.lifecycle;

import java.util.LinkedHashMap;

public class ViewModelStore {
    public final LinkedHashMap<String, ViewModel> map = new LinkedHashMap<>();
}
