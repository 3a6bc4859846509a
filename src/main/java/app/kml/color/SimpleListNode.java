/*
 * Node whose size is the number of entries in its items list, with no nesting counted.
 */
package app.kml.color;

import app.kml.KmlParseContext;

import java.util.ArrayList;

public final class SimpleListNode extends CountableNode {
    public ArrayList items;

    @Override
    public final int getSize() {
        return items.size();
    }

    public SimpleListNode(KmlParseContext source) {
        super(source);
    }
}
