package geo.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import locus.api.objects.geoData.Point;

/**
 * A search result that is a point of a track. It sorts by its id and carries that id into the
 * map point it builds once, on first use ({@link TrackPointSupplier}).
 */
public class TrackPoint extends GeoItem {

    public final Long id;

    public final long timestamp;

    public final Coordinates location;

    public final String label;

    public final String description;

    private final Lazy point = LazyKt.lazy(new TrackPointSupplier(this, 0));

    private final Lazy styledPoint = LazyKt.lazy(new TrackPointSupplier(this, 1));

    public TrackPoint(String title, String subtitle, BoundingBox2 bounds, Long id, long timestamp,
                      Coordinates location, String label, String description) {
        super(title, subtitle, bounds);
        this.id = id;
        this.timestamp = timestamp;
        this.location = location;
        this.label = label;
        this.description = description;
    }

    public final long getTimestampValue() {
        return timestamp;
    }

    /** The point's type is its label. */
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
