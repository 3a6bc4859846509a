/*
 * Draws its layers rotated by a fixed angle, in degrees, around the point at half the base
 * drawable's bounds width and height; this class uses the base drawable only for that pivot.
 */
package app.graphics;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Layer drawable drawn rotated around the center of the base drawable.
 */
public final class RotatedLayerDrawable extends LayerDrawable {
    public final float rotation;
    public final Drawable baseDrawable;

    public RotatedLayerDrawable(final float rotation, Drawable baseDrawable, final Drawable[] layers) {
        super(layers);
        this.rotation = rotation;
        this.baseDrawable = baseDrawable;
    }

    @Override
    public final void draw(Canvas canvas) {
        float cx = this.baseDrawable.getBounds().width() / 2.0f;
        float cy = this.baseDrawable.getBounds().height() / 2.0f;

        // Restoring in the finally block keeps the rotation off later drawing on the same canvas,
        // even if a layer throws.
        int checkpoint = canvas.save();
        canvas.rotate(rotation, cx, cy);
        try {
            super.draw(canvas);
        } finally {
            canvas.restoreToCount(checkpoint);
        }
    }
}
