/*
 * Wraps a list of items. The getClass() call makes the constructor throw NullPointerException on a
 * null list.
 */
package app.events2;

import java.util.List;

public final class ItemList2 {
    public final List items;

    public ItemList2(List list) {
        list.getClass();
        this.items = list;
    }
}
