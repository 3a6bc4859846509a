package app.kml.color;

import com.google.android.gms.internal.ads.q70_2;

import java.util.ArrayList;

public final class ListNode extends CountableNode {
    public ArrayList items;

    /**
     * Counts direct entries only; items must be set before this is called.
     */
    @Override
    public final int getSize() {
        return items.size();
    }

    public ListNode(q70_2 source) {
        super(source);
    }
}
