package collections;

import java.util.AbstractCollection;

import app.ui.RunStartFunction;

/**
 * A collection whose text lists its elements; an element that is the collection itself prints as a
 * marker instead of recursing.
 */
public abstract class BaseCollection<E> extends AbstractCollection<E> {
    @Override
    public String toString() {
        RunStartFunction render = new RunStartFunction(1, this);
        StringBuilder text = new StringBuilder("[");
        String separator = "";
        for (E element : this) {
            text.append(separator).append(render.invoke(element));
            separator = ", ";
        }
        return text.append(']').toString();
    }
}
