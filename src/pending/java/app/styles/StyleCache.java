package app.styles;

import locus.api.objects.styles.GeoDataStyle;

/**
 * Point styles of the track-interval map items, built on first use and then shared by every
 * interval layer: the style of a normal point and the style of the selected one. Null until the
 * first interval layer is built.
 */
public final class StyleCache {

    /** Style of the interval points ("Circle, Green"). */
    public static GeoDataStyle defaultStyle;

    /** Style of the selected interval point ("Circle, Red"). */
    public static GeoDataStyle selectedStyle;

    private StyleCache() {
    }
}
