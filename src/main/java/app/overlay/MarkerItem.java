package app.overlay;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Holder of data for a single item of {@link PointLayer}.
 */
public final class MarkerItem {
    public Bitmap icon;
    public String label;
    /**
     * Raw list, created empty per item, with no element type enforced.
     */
    public final ArrayList children;
    public RectF style;
    public float scale;
    /**
     * Owner is fixed at construction; the other fields stay mutable.
     */
    public final PointLayer owner;

    /**
     * Constructor.
     *
     * @param owner owner item
     */
    public MarkerItem(@NonNull PointLayer owner) {
        this.owner = owner;
        children = new ArrayList<>();
    }
}
