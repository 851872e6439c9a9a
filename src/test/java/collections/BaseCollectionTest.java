/*
 * Checks BaseCollection's text over an anonymous collection backed by a list. Empty prints just
 * brackets. An empty string, null, the collection itself and a number then print in order,
 * separated by commas.
 */
package collections;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class BaseCollectionTest {
    @Test
    public void toStringListsElementsAndMarksItself() {
        List<Object> items = new ArrayList<>();
        BaseCollection<Object> collection = new BaseCollection<Object>() {
            @Override
            public Iterator<Object> iterator() {
                return items.iterator();
            }

            @Override
            public int size() {
                return items.size();
            }
        };
        assertEquals("[]", collection.toString());
        items.add("");
        items.add(null);
        // Putting the collection in its own backing list would recurse without the self marker.
        items.add(collection);
        items.add(7);
        assertEquals("[, null, (this Collection), 7]", collection.toString());
    }
}
