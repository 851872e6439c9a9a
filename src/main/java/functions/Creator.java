/*
 * Supplies an object on demand; LazyValue calls it on first get.
 */
package functions;

public interface Creator {
    Object create();
}
