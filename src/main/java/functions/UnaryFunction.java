/*
 * A function of one object argument that returns an object.
 */
package functions;

public interface UnaryFunction {
    Object invoke(Object input);
}
