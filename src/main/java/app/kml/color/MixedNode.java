/*
 * Node combining an optional main list with any number of extra ItemListNodes; its size adds up
 * their entry counts, e.g. a main list of 3 and extras of 2 and 4 give 9, and a missing main list
 * counts as 0.
 */
package app.kml.color;

import app.kml.KmlParseContext;

import java.util.ArrayList;

public final class MixedNode extends CountableNode {
    public ItemListNode mainList;
    public final ArrayList extraLists = new ArrayList<>();

    public MixedNode(KmlParseContext source) {
        super(source);
    }

    @Override
    public final int getSize() {
        ItemListNode main = this.mainList;
        int size;
        if (main != null) {
            size = main.items.size();
        } else {
            size = 0;
        }
        for (ItemListNode node : (ArrayList<ItemListNode>) extraLists) {
            size += node.items.size();
        }
        return size;
    }
}
