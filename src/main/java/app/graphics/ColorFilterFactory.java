package app.graphics;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Colour filters for tinting bitmaps, as PointRenderer applies them to point icons.
 */
public final class ColorFilterFactory {

    private ColorFilterFactory() {
    }

    /**
     * A filter that blends {@code color} into what is drawn with {@code mode} (MULTIPLY tints an
     * icon and keeps its shading).
     */
    public static ColorFilter createColorFilter(int color, PorterDuff.Mode mode) {
        return new PorterDuffColorFilter(color, mode);
    }
}
