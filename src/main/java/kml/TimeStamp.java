package kml;

import app.kml.KmlObject;
import app.kml.KmlParseContext;

/**
 * KML {@code TimeStamp} (or {@code gx:TimeStamp}) of a feature: the moment named by its
 * {@code when} child, as epoch milliseconds (0 while unknown). The parser reads the {@code when}
 * text with the first of {@link #DATE_FORMATS} that accepts it.
 */
public final class TimeStamp extends KmlObject {

    /**
     * The KML dateTime forms, most precise first: date and time with a zone ('Z' or an offset such
     * as +03:00), date and time without a zone, a date, a year and month, a year.
     */
    public static final String[] DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd",
            "yyyy-MM",
            "yyyy"
    };

    /** The moment in epoch milliseconds; 0 until a {@code when} value is parsed. */
    public long time;

    /** Takes the element type and its "id" attribute from the element being parsed. */
    public TimeStamp(KmlParseContext context) {
        super(context);
    }
}
