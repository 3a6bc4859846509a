package app.adapters;

import android.graphics.Matrix;

/**
 * Holder of a reusable drawing object, made once and reused on every draw so the map renderer
 * allocates nothing per frame. The kind picks the object: {@link #KIND_MATRIX} (4, the one the
 * renderer and the zoom controller use) holds an {@link android.graphics.Matrix}.
 * <p>
 * It plays the part of mapsforge's AndroidMatrix in the app's copies of the mapsforge label and
 * frame-buffer code, which use the Android matrix inside it directly.
 */
public final class ContentHolder2 {

    /** Kind of a holder whose {@link #target} is an {@link android.graphics.Matrix}. */
    public static final int KIND_MATRIX = 4;

    /** The held object; its class depends on the kind given to the constructor. */
    public final Object target;

    public ContentHolder2(int kind) {
        if (kind != KIND_MATRIX) {
            throw new IllegalArgumentException("unknown holder kind: " + kind);
        }
        this.target = new Matrix();
    }
}
