// Stand-in for androidx lifecycle-viewmodel's ViewModel, whose clear() is not public there.
package androidx.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }

    public final void clear() {
        onCleared();
    }
}
