/*
 * Immutable description of one coordinate display format: an id, labels, an optional country code
 * and projection, and a three-argument function that renders a position as text.
 */
package app.locus.ui;

import app.coordinate.GridProjection;
import kotlin.jvm.functions.Function3;

public final class CoordinateFormat {
    public final int id;
    public final String name;
    public final String description;
    public final String countryCode;
    public final GridProjection system;
    public final Function3 formatter;

    public CoordinateFormat(int id, String name, String description, String countryCode, GridProjection system, Function3 formatter) {
        description.getClass();
        this.id = id;
        this.name = name;
        this.description = description;
        this.countryCode = countryCode;
        this.system = system;
        this.formatter = formatter;
    }

    public CoordinateFormat(int id, String name, String description, String countryCode, GridProjection system, Function3 formatter, int defaults) {
        // Only bits 4, 8 and 32 of defaults are read: 4 replaces the description with "", 8 sets
        // countryCode to null, and 32 sets system to null. Mask 28 (16+8+4) therefore keeps the
        // system but clears the other two. Setting bit 4 is what lets a caller pass a null
        // description past the null check in the main constructor.
        this(id, name, (defaults & 4) != 0 ? "" : description, (defaults & 8) != 0 ? null : countryCode, (defaults & 32) != 0 ? null : system, formatter);
    }

    /**
     * The formatter receives the arguments boxed, longitude first, and its result is cast to
     * CharSequence.
     */
    public final CharSequence format(double longitude, double latitude, boolean flag) {
        return (CharSequence) this.formatter.invoke(Double.valueOf(longitude), Double.valueOf(latitude), Boolean.valueOf(flag));
    }
}
