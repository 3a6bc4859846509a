/*
 * Node that counts the entries of its items list; NestedGroupNode adds up these counts across its
 * ListNodes.
 */
package app.kml.color;

import app.kml.KmlParseContext;

import java.util.ArrayList;

public final class ListNode extends CountableNode {
    public ArrayList items;

    @Override
    public final int getSize() {
        return items.size();
    }

    public ListNode(KmlParseContext source) {
        super(source);
    }
}
