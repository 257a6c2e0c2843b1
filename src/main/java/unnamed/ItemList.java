package unnamed;

import java.util.Vector;

/** A growable list of objects, in the order they were added. */
public class ItemList {
    private final Vector elements = new Vector();

    public void add(Object o) {
        elements.addElement(o);
    }

    public Object get(int index) {
        return elements.elementAt(index);
    }

    public int size() {
        return elements.size();
    }

    public void clear() {
        elements.removeAllElements();
    }
}
