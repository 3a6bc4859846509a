package locus.api.objects.extra;

import android.graphics.Bitmap;

import locus.api.objects.styles.GeoDataStyle;

/** Point styles made from icons. */
public final class IconStyleFactory {

    private IconStyleFactory() {
    }

    /**
     * A new style showing {@code bitmap} as its icon, measured as {@link c_2#a(Bitmap, boolean)}
     * does (with {@code computeScale}, the icon's scale from its size); null for a null bitmap.
     */
    public static GeoDataStyle fromBitmap(Bitmap bitmap, boolean computeScale) {
        return c_2.a(bitmap, computeScale);
    }
}
