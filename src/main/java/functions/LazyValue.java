package functions;

/**
 * Creates its value through the creator on the first get(), once, and returns that value after.
 */
public final class LazyValue {
    private Creator creator;
    private Object value;

    public LazyValue(Creator creator) {
        this.creator = creator;
    }

    public synchronized Object get() {
        if (creator != null) {
            value = creator.create();
            creator = null;
        }
        return value;
    }
}
