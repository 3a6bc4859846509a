package app.styles;

import locus.api.objects.styles.GeoDataStyle;

/**
 * Point styles of the track-interval map items, built on first use and then shared by every
 * interval layer: the style of a normal point and the style of the selected one. Null until the
 * first interval layer is built. Also the shared style of route maneuver points.
 */
public final class StyleCache {

    /** Style of the interval points ("Circle, Green"). */
    public static GeoDataStyle defaultStyle;

    /** Style of the selected interval point ("Circle, Red"). */
    public static GeoDataStyle selectedStyle;

    /**
     * Style of the route maneuver points that point layers draw ("Circle, Blue" at 0.3 of its
     * size). Null until a point layer first draws a maneuver point without its own style.
     */
    public static GeoDataStyle routePointStyle;

    private StyleCache() {
    }
}
