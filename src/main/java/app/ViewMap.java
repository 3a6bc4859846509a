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
}
