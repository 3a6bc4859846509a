package app;

import android.util.SparseArray;

/**
 * The views of a dashboard keyed by their item type (one view per type; a later put replaces the
 * earlier one).
 */
public class ViewMap<T> extends SparseArray<T> {

    public ViewMap() {
        super();
    }

    /**
     * The view registered for the item type, or null when the dashboard has none of that type.
     */
    public T findByType(int type) {
        return get(type);
    }
}
