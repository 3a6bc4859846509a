package geo.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import locus.api.objects.geoData.Point;

/**
 * A search hit at one location. It is identified and dated by the timestamp it was found at, and
 * builds its map point (named with the item's title, labelled and described) once, on first use
 * ({@link HitPointSupplier}).
 */
public class HitPoint extends GeoItem {

    public final long timestamp;

    public final Coordinates location;

    public final String label;

    public final String description;

    private final Lazy point = LazyKt.lazy(new HitPointSupplier(this, 0));

    private final Lazy styledPoint = LazyKt.lazy(new HitPointSupplier(this, 1));

    public HitPoint(String title, String subtitle, BoundingBox2 bounds, long timestamp,
                    Coordinates location, String label, String description) {
        super(title, subtitle, bounds);
        this.timestamp = timestamp;
        this.location = location;
        this.label = label;
        this.description = description;
    }

    public final long getTimestampValue() {
        return timestamp;
    }

    /** The hit's type is its label (the kind of place it was found as). */
    @Override
    public String getTypeName() {
        return label;
    }

    @Override
    public Point toPoint() {
        return (Point) point.getValue();
    }

    /** The point carries the label's style already, which is the same by day and by night. */
    @Override
    public Point toStyledPoint(boolean nightMode) {
        return (Point) styledPoint.getValue();
    }
}
