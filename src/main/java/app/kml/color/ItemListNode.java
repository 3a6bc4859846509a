/*
 * Node that counts the entries of its items list; MixedNode adds up such lists.
 */
package app.kml.color;

import app.kml.KmlParseContext;

import java.util.ArrayList;

public final class ItemListNode extends CountableNode {
    public ArrayList items;

    @Override
    public final int getSize() {
        return items.size();
    }

    public ItemListNode(KmlParseContext source) {
        super(source);
    }
}
