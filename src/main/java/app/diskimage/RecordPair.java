/*
 * An immutable pairing of a Bitmap2 with a DynamicHolder. BlockLoader builds one per decoded entry
 * and leaves value null when the holder flag is unset.
 */
package app.diskimage;

import app.style.Bitmap2;
import app.util12.DynamicHolder;

// class: RecordPair
public final class RecordPair {
    public final Bitmap2 key;
    public final DynamicHolder value;
    public RecordPair(Bitmap2 key, DynamicHolder value) {
        this.key = key;
        this.value = value;
    }
}
