package core;

/**
 * The one value returned by functions that are run only for their side effects.
 */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }
}
