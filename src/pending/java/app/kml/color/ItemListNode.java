package app.kml.color;

import com.google.android.gms.internal.ads.q70_2;

import java.util.ArrayList;

public final class ItemListNode extends CountableNode {
    public ArrayList items;

    /**
     * Counts direct entries; MixedNode sums these for its main and extra lists.
     */
    @Override
    public final int getSize() {
        return items.size();
    }

    public ItemListNode(q70_2 source) {
        super(source);
    }
}
