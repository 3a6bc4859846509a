package bounds;

import android.graphics.RectF;

import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;

import app.geo.GeoRect;
import locus.api.objects.extra.Location;

/**
 * Collects points (or rectangles) and keeps their extent, so a caller can fit the map to them,
 * clip them or size a shape. The extent is kept up to date on every accepted point: minX/maxX and
 * minY/maxY always hold the box of all points added so far (x = longitude and y = latitude for
 * {@link CoordType#SPHERICAL}, pixels for {@link CoordType#SCREEN}).
 */
public final class MapBuilder {

    /** Space of the collected points. */
    public final CoordType type;

    /** Smallest x of the accepted points (+infinity while empty). */
    public double minX = Double.POSITIVE_INFINITY;
    /** Smallest y of the accepted points (+infinity while empty). */
    public double minY = Double.POSITIVE_INFINITY;
    /** Largest x of the accepted points (-infinity while empty). */
    public double maxX = Double.NEGATIVE_INFINITY;
    /** Largest y of the accepted points (-infinity while empty). */
    public double maxY = Double.NEGATIVE_INFINITY;

    /** Number of accepted points. */
    public int count;

    /**
     * True once the accepted points span a box: at least one point and a non-zero width or height.
     * Points that all lie on one spot leave it false (see {@link #isSinglePoint()}).
     */
    public boolean valid;

    public MapBuilder(CoordType type) {
        this.type = type;
    }

    /**
     * A spherical builder holding the envelope of the geometry, or null for a null or empty
     * geometry.
     */
    public static MapBuilder fromGeometry(Geometry geometry) {
        if (geometry == null || geometry.isEmpty()) {
            return null;
        }
        Envelope env = geometry.getEnvelopeInternal();
        MapBuilder builder = new MapBuilder(CoordType.SPHERICAL);
        builder.addPoint(env.getMinX(), env.getMinY(), false);
        builder.addPoint(env.getMaxX(), env.getMaxY(), false);
        return builder;
    }

    /**
     * Adds one point. With check set, a point whose values are not finite numbers (and, for a
     * spherical builder, lies outside longitude -180..180 / latitude -90..90) is refused. Without
     * check the point is added as given.
     *
     * @return true when the point was added
     */
    public boolean addPoint(double x, double y, boolean check) {
        if (check && !isAcceptable(x, y)) {
            return false;
        }
        if (x < minX) {
            minX = x;
        }
        if (x > maxX) {
            maxX = x;
        }
        if (y < minY) {
            minY = y;
        }
        if (y > maxY) {
            maxY = y;
        }
        count++;
        valid = maxX > minX || maxY > minY;
        return true;
    }

    /**
     * Adds both corners of the rectangle (read in this builder's space). A null rectangle adds
     * nothing.
     *
     * @return true when both corners were added
     */
    public boolean addRect(GeoRect rect) {
        if (rect == null) {
            return false;
        }
        boolean first = addPoint(rect.left, rect.top, true);
        boolean second = addPoint(rect.right, rect.bottom, true);
        return first && second;
    }

    /** True when at least one point was added. */
    public boolean hasPoints() {
        return count > 0;
    }

    /** Same as the {@link #valid} field. */
    public boolean isValid() {
        return valid;
    }

    /** True when points were added but they all lie on one spot (no box to fit). */
    public boolean isSinglePoint() {
        return count > 0 && !valid;
    }

    /**
     * The middle of the collected box as a location (x as longitude, y as latitude), or null when
     * nothing was added. For a single point this is that point.
     */
    public Location getCenter() {
        if (count == 0) {
            return null;
        }
        return new Location((minY + maxY) / 2.0, (minX + maxX) / 2.0);
    }

    /**
     * The two opposite corners of the collected box (smallest x/y, then largest x/y) as locations
     * (x as longitude, y as latitude), for fitting the map to them; empty when nothing was added.
     */
    public Location[] getCorners() {
        if (count == 0) {
            return new Location[0];
        }
        return new Location[]{new Location(minY, minX), new Location(maxY, maxX)};
    }

    /**
     * The collected box as a new rectangle, or null when nothing was added. A spherical builder
     * gives top = maxY (north up); a screen builder gives top = minY (y grows downwards).
     */
    public GeoRect computeBounds() {
        if (count == 0) {
            return null;
        }
        if (type == CoordType.SCREEN) {
            return new GeoRect(minX, minY, maxX, maxY);
        }
        return new GeoRect(minX, maxY, maxX, minY);
    }

    /**
     * The collected box as a new screen rectangle (left = minX, top = minY, right = maxX,
     * bottom = maxY: pixels, y growing downwards), for the screen-space builders whose box is
     * tested against the visible area. Null when nothing was added.
     */
    public RectF toScreenRect() {
        if (count == 0) {
            return null;
        }
        return new RectF((float) minX, (float) minY, (float) maxX, (float) maxY);
    }

    private boolean isAcceptable(double x, double y) {
        if (Double.isNaN(x) || Double.isInfinite(x) || Double.isNaN(y) || Double.isInfinite(y)) {
            return false;
        }
        if (type == CoordType.SPHERICAL) {
            return x >= -180.0 && x <= 180.0 && y >= -90.0 && y <= 90.0;
        }
        return true;
    }

    @Override
    public String toString() {
        return "MapBuilder(" + type + ", count=" + count + ", valid=" + valid
                + ", x=" + minX + ".." + maxX + ", y=" + minY + ".." + maxY + ")";
    }
}
