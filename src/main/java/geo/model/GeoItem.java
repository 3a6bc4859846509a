/*
 * Base for map items that carries a title, subtitle and bounds, and derives sort keys, timestamps,
 * identity keys and locations by testing the concrete subtype. A ChildItem defers to its parent
 * for its sort key, timestamp and key, so chains are walked recursively up to the first item that
 * is not a child. HitPoint and TrackPoint supply the timestamps and coordinates. buildPoint turns
 * an item into a styled map Point and is what both point supplier classes call.
 */
package geo.model;

import app.map.util.LocusUtils;

import app.layout.compose.ErrorReporter;

import app.poi2.PoiConverter;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

public abstract class GeoItem {

    public final String title;

    public final String subtitle;

    public final BoundingBox2 bounds;

    public GeoItem(String title, String subtitle, BoundingBox2 bounds) {
        this.title = title;
        this.subtitle = subtitle;
        this.bounds = bounds;
    }

    public String getTitle() {
        return title;
    }

    public BoundingBox2 getBounds() {
        return bounds;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public abstract String getTypeName();

    /**
     * Children take the parent's sort key, or null when they have no parent. Track points sort by
     * their id, and all other items sort by getTimestamp, which is null for any type other than
     * HitPoint and TrackPoint.
     */
    public final Long getSortKey() {
        Long result;
        if (this instanceof ChildItem) {
            GeoItem parent = ((ChildItem) this).parent;
            if (parent != null) {
                result = parent.getSortKey();
            } else
                result = null;
        } else if (this instanceof TrackPoint) {
            TrackPoint trackPoint = (TrackPoint) this;
            result = trackPoint.id;
        } else
            result = getTimestamp();
        return result;
    }

    public abstract Point toPoint();

    public abstract Point toStyledPoint(boolean nightMode);

    public final Long getTimestamp() {
        if (this instanceof ChildItem) {
            GeoItem parent = ((ChildItem) this).parent;
            return parent != null
                    ? parent.getTimestamp()
                    : null;
        } else if (this instanceof HitPoint) {
            HitPoint hitPoint = (HitPoint) this;
            return hitPoint.getTimestampValue();
        } else if (this instanceof TrackPoint) {
            TrackPoint trackPoint = (TrackPoint) this;
            return trackPoint.getTimestampValue();
        }

        return null;
    }

    /**
     * Produces "SimpleClassName_id", so a TrackPoint with timestamp 1000 yields "TrackPoint_1000".
     * A child of that point whose class is named Leaf yields "Leaf_TrackPoint_1000", because the
     * parent's whole key becomes the id.
     */
    public final String buildKey() {
        String typeName = this.getClass().getSimpleName();
        Object id;

        if (this instanceof ChildItem) {
            ChildItem self = (ChildItem) this;
            if (self.parent != null) {

                String parentKey = self.parent.buildKey();
                // A parent key is null only when the parent is of an unrecognized type, and then
                // the child falls back to its own key.
                id = parentKey != null ? parentKey : self.key;
            } else {

                id = self.key;
            }
        } else if (this instanceof KeyedItem) {
            id = ((KeyedItem) this).key;
        } else if (this instanceof HitPoint) {
            // Hit and track points use their timestamp as the id, so two points of the same class
            // with equal timestamps get the same key.
            id = ((HitPoint) this).getTimestampValue();
        } else if (this instanceof TrackPoint) {
            id = ((TrackPoint) this).getTimestampValue();
        } else {
            // Items of unrecognized subtypes are reported and get a null key.
            ErrorReporter.report();
            return null;
        }
        return typeName + "_" + id;
    }

    /**
     * Only hit and track points have coordinates here, and every other item returns null.
     */
    public final Location toLocation() {
        if (this instanceof HitPoint) {
            Coordinates hitLocation = ((HitPoint) this).location;
            return new Location(hitLocation.latitude, hitLocation.longitude);
        }

        if (this instanceof TrackPoint) {
            Coordinates trackLocation = ((TrackPoint) this).location;
            return new Location(trackLocation.latitude, trackLocation.longitude);
        }
        return null;
    }

    public final Point buildPoint(long timestamp, Long id, Coordinates location,
                                  String label, String description) {

        // These getClass calls throw NullPointerException when location, label or description is
        // null, before any Point is created.
        location.getClass();
        label.getClass();
        description.getClass();

        var point = new Point(getTitle(),
                new Location(location.latitude,
                        location.longitude));

        // The timestamp goes into the point's field a. An id, when present, is attached as a
        // decimal string under key 310.
        point.a = timestamp;

        if (id != null) {
            point.a(310, String.valueOf(id.longValue()));
        }
        LocusUtils.setGeoDataByte(point, (byte) 51);

        // Styles are applied last, after the geo-data byte is set, and use the caller's label and
        // description.
        PoiConverter.applyStyles(point, false, label,
                description, 0.0F, null, 48);
        return point;

    }


}
