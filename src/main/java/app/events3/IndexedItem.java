/*
 * Pairs an OnlineMapLayer with an int index; the constructor takes the layer first and the index
 * second.
 */
package app.events3;

import app.map.layers.OnlineMapLayer;

public final class IndexedItem {
    public final int index;
    public final OnlineMapLayer item;

    public IndexedItem(OnlineMapLayer item, int index) {
        this.item = item;
        this.index = index;
    }
}
