/*
 * An immutable holder of an index, a Color2 header, horizontal and vertical scale floats, a
 * Bitmap2 bounds and a DynamicHolder payload. It differs from IndexedRecordEntry by having two
 * scales instead of a count, and it also compares by identity.
 */
package app.diskimage;

import app.style.Bitmap2;
import app.style.Color2;
import app.util12.DynamicHolder;

// class: RecordEntry
public final class RecordEntry {
    public final int index;
    public final Color2 header;
    public final float scaleX;
    public final float scaleY;
    public final Bitmap2 bounds;
    public final DynamicHolder data;
    public RecordEntry(int index, Color2 header, float scaleX, float scaleY, Bitmap2 bounds, DynamicHolder data) {
        this.index = index;
        this.header = header;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.bounds = bounds;
        this.data = data;
    }
}
