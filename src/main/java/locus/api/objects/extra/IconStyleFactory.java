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

    /**
     * A new style showing the icon of {@code iconName}, made as {@link c_2#b(String, boolean)}
     * makes it; null for an empty name, or when {@code requireBitmap} and the icon can't be loaded.
     */
    public static GeoDataStyle fromIconName(String iconName, boolean requireBitmap) {
        return c_2.b(iconName, requireBitmap);
    }
}
