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
        for (E element : this) {
            if (text.length() > 1) {
                text.append(", ");
            }
            text.append(render.invoke(element));
        }
        return text.append(']').toString();
    }
}
