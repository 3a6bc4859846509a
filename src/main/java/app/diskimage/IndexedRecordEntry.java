/*
 * An immutable holder that pairs an index and a count with a Color2 header, a Bitmap2 bounds and a
 * DynamicHolder payload. It defines no equals or hashCode, so instances compare by identity.
 */
package app.diskimage;

import app.style.Bitmap2;
import app.style.Color2;
import app.util12.DynamicHolder;

// class: IndexedRecordEntry
public final class IndexedRecordEntry {
    public final int index;
    public final Color2 header;
    public final int count;
    public final Bitmap2 bounds;
    public final DynamicHolder data;
    public IndexedRecordEntry(int index, Color2 header, int count, Bitmap2 bounds, DynamicHolder data) {
        this.index = index;
        this.header = header;
        this.count = count;
        this.bounds = bounds;
        this.data = data;
    }
}
