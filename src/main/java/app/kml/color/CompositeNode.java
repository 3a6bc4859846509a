/*
 * Node whose size is the sum of its children's sizes, each child a CountableNode, so nested nodes
 * are counted recursively down to their leaves; an empty list gives 0.
 */
package app.kml.color;

import app.kml.KmlParseContext;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeNode extends CountableNode {
    public ArrayList items;

    @Override
    public final int getSize() {
        Iterator iterator = items.iterator();
        int size = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            size += ((CountableNode) item).getSize();
        }
        return size;
    }

    public CompositeNode(KmlParseContext source) {
        super(source);
    }
}
