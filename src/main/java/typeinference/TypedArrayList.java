/*
 * ArrayList and TypeNode whose contains, indexOf, lastIndexOf and remove(Object) only search for
 * TypeProjection arguments. Any other object, null included, gets false or -1 at once.
 */
package typeinference;

import java.util.ArrayList;

public final class TypedArrayList extends ArrayList implements TypeNode {

    @Override
    public final boolean contains(Object obj) {
        // Only lookups are guarded: add accepts any element, so a non-projection element can be
        // stored yet never found by these methods.
        if (!(obj instanceof TypeProjection)) {
            return false;
        }
        return super.contains((TypeProjection) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof TypeProjection)) {
            return -1;
        }
        return super.indexOf((TypeProjection) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof TypeProjection)) {
            return -1;
        }
        return super.lastIndexOf((TypeProjection) obj);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof TypeProjection)) {
            return false;
        }
        return super.remove((TypeProjection) obj);
    }

    public TypedArrayList(int capacity) {
        super(capacity);
    }
}
