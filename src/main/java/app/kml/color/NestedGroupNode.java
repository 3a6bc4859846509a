/*
 * Node whose items are ListNodes; its size adds up their entry counts one level deep, e.g. lists
 * of 2 and 5 give 7, and no lists give 0.
 */
package app.kml.color;

import app.kml.KmlParseContext;

import java.util.ArrayList;
import java.util.Iterator;

public final class NestedGroupNode extends CountableNode {
    public ArrayList items;

    @Override
    public final int getSize() {
        Iterator iterator = items.iterator();
        int size = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            size += ((ListNode) item).items.size();
        }
        return size;
    }

    public NestedGroupNode(KmlParseContext source) {
        super(source);
    }
}
