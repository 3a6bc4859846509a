package app.kml.color;

import com.google.android.gms.internal.ads.q70_2;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeNode extends CountableNode {
    public ArrayList items;

    /**
     * Each child reports its own size, so nested composites count to any depth; an empty list
     * gives 0.
     */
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

    public CompositeNode(q70_2 source) {
        super(source);
    }
}
