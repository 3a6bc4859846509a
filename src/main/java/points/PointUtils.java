package points;

import app.track.Warning;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import locus.api.objects.styles.GeoDataStyle;

/**
 * Points built from items that lie on a track.
 */
public final class PointUtils {

    private PointUtils() {
    }

    /**
     * A point for a warning that starts at the given index of the track: it stands at a copy of
     * that track location, is named by the warning's localized text and shows the warning's icon.
     */
    public static Point createPoint(Warning warning, Track track, int index) {
        Location loc = track.getPoint(index);
        Point point = new Point(warning.getLocalization(), loc == null ? null : new Location(loc));
        GeoDataStyle style = new GeoDataStyle();
        // icon address, no tint (-1), no heading, scale 1
        style.b(warning.getIcon(), -1, 0.0f, 1.0f);
        point.setStyleNormal(style);
        return point;
    }
}
