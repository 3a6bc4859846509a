/*
 * Formats a position with the format chosen in preferences, falling back to format 501 when that
 * id is not registered.
 */
package app.locus.ui;

import app.coordprefs.CoordPrefs;

/**
 * Formatting helpers for coordinate text.
 */
public final class CoordinateText {
    public static CharSequence formatCoordinates(double latitude, double longitude) {
        int formatId = ((Number) CoordPrefs.coordinateFormat().getValue()).intValue();
        CoordinateFormat format = CoordinateFormats.getFormat(formatId);
        if (format == null) {
            format = CoordinateFormats.getFormat(501);
            format.getClass();
        }
        // format takes longitude first, so the arguments are swapped back from this method's
        // latitude-first order.
        return format.format(longitude, latitude, false);
    }
}
