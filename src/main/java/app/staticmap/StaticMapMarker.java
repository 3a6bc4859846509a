package app.staticmap;

import java.util.Locale;

/**
 * A small labelled pin of a static map image: label (e.g. "1"), colour as hex without '#'
 * (e.g. "093") and its position.
 */
public final class StaticMapMarker implements StaticMapOverlay {
    public final String label;
    public final String color;
    public final double longitude;
    public final double latitude;

    public StaticMapMarker(String label, String color, double longitude, double latitude) {
        this.label = label;
        this.color = color;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /** "pin-s-label+color(lon,lat)". */
    @Override
    public String toUrlPart() {
        return String.format(Locale.US, "pin-s-%s+%s(%.6f,%.6f)", label, color, longitude, latitude);
    }
}
