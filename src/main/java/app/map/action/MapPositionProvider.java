package app.map.action;

import androidx.annotation.NonNull;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;

import app.map.camera.CameraProjector;
import app.map.camera.CameraState;
import geometry.GeometryConverter;

import locus.api.objects.extra.Location;

/**
 * Geographical area shown by a map content, computed from its camera (view and map size, centre,
 * scale, rotation and shift) through the content's coordinate projector.
 * <p>
 * Two areas are offered:
 * <ul>
 * <li>the <b>visible</b> area: what the view shows, the four view corners mapped back through the
 * screen matrix (so a rotated map gives a rotated quadrangle);</li>
 * <li>the <b>stable</b> area: the whole map image the camera renders (the view, or its diagonal
 * square while the map rotates or shifts). It does not change while the map only rotates, so map
 * layers use it to decide which tiles to keep.</li>
 * </ul>
 * All results are in longitude (x) / latitude (y); corner pairs are {top-left, bottom-right}:
 * index 0 holds the smaller longitude and the larger latitude.
 */
public final class MapPositionProvider {

    /** Content whose camera is measured. */
    @NonNull
    public final MapContent mapContent;

    public MapPositionProvider(@NonNull MapContent mapContent) {
        this.mapContent = mapContent;
    }

    // region VISIBLE AREA

    /**
     * Geographical positions of the four view corners, in the order top-left, top-right,
     * bottom-right, bottom-left of the screen.
     */
    @NonNull
    public Location[] getViewCorners() {
        CameraProjector projector = mapContent.getCooTransform();
        CameraState state = mapContent.cameraState;
        float w = state.viewWidth;
        float h = state.viewHeight;
        return new Location[]{
                projector.inverseMapToLocation(0f, 0f),
                projector.inverseMapToLocation(w, 0f),
                projector.inverseMapToLocation(w, h),
                projector.inverseMapToLocation(0f, h)
        };
    }

    /**
     * Geographical positions of the corners of the view rectangle scaled by the factor around the
     * view center (2 gives an area twice as wide and high as the visible one, 1 the view corners),
     * in the order top-left, top-right, bottom-right, bottom-left of the screen.
     */
    @NonNull
    public Location[] getVisibleCorners(float scale) {
        CameraProjector projector = mapContent.getCooTransform();
        CameraState state = mapContent.cameraState;
        float cx = state.viewWidth / 2f;
        float cy = state.viewHeight / 2f;
        float dx = cx * scale;
        float dy = cy * scale;
        return new Location[]{
                projector.inverseMapToLocation(cx - dx, cy - dy),
                projector.inverseMapToLocation(cx + dx, cy - dy),
                projector.inverseMapToLocation(cx + dx, cy + dy),
                projector.inverseMapToLocation(cx - dx, cy + dy)
        };
    }

    /**
     * Bounding corners of the visible area: {top-left, bottom-right}, that is {max latitude and
     * min longitude, min latitude and max longitude}.
     */
    @NonNull
    public Location[] getCorners() {
        return boundingCorners(getViewCorners());
    }

    /**
     * Visible area as a polygon of the four view corners (a rotated map gives a rotated
     * quadrangle).
     */
    @NonNull
    public Geometry getVisibleArea() {
        return toPolygon(getViewCorners());
    }

    /**
     * Axis-aligned bounds of the visible area, as a rectangle polygon.
     */
    @NonNull
    public Geometry getVisibleBounds() {
        return toRectangle(getCorners());
    }

    // endregion

    // region STABLE AREA

    /**
     * Bounding corners of the whole map image rendered by the camera: {top-left, bottom-right}.
     */
    @NonNull
    public Location[] currentBBoxGeo() {
        CameraProjector projector = mapContent.getCooTransform();
        CameraState state = mapContent.cameraState;
        float w = state.mapWidth;
        float h = state.mapHeight;
        // map image pixels, before the screen matrix: no rotation, no shift
        return boundingCorners(new Location[]{
                projector.screenToLocation(0f, 0f),
                projector.screenToLocation(w, 0f),
                projector.screenToLocation(w, h),
                projector.screenToLocation(0f, h)
        });
    }

    /**
     * Bounds of the whole map image rendered by the camera, as a rectangle polygon.
     */
    @NonNull
    public Geometry currentBboxStable() {
        return toRectangle(currentBBoxGeo());
    }

    // endregion

    // region TOOLS

    /**
     * Top-left (max latitude, min longitude) and bottom-right (min latitude, max longitude)
     * corners of the box around the given locations.
     */
    @NonNull
    private static Location[] boundingCorners(@NonNull Location[] locations) {
        double minLon = Double.POSITIVE_INFINITY;
        double maxLon = Double.NEGATIVE_INFINITY;
        double minLat = Double.POSITIVE_INFINITY;
        double maxLat = Double.NEGATIVE_INFINITY;
        for (Location loc : locations) {
            double lon = loc.getLongitude();
            double lat = loc.getLatitude();
            minLon = Math.min(minLon, lon);
            maxLon = Math.max(maxLon, lon);
            minLat = Math.min(minLat, lat);
            maxLat = Math.max(maxLat, lat);
        }
        return new Location[]{
                new Location(maxLat, minLon),
                new Location(minLat, maxLon)
        };
    }

    /** Closed polygon through the given locations, in their order. */
    @NonNull
    private static Polygon toPolygon(@NonNull Location[] locations) {
        Coordinate[] ring = new Coordinate[locations.length + 1];
        for (int i = 0; i < locations.length; i++) {
            ring[i] = new Coordinate(locations[i].getLongitude(), locations[i].getLatitude());
        }
        ring[locations.length] = new Coordinate(ring[0]);
        return GeometryConverter.FACTORY.createPolygon(ring);
    }

    /** Rectangle polygon between the {top-left, bottom-right} corners. */
    @NonNull
    private static Polygon toRectangle(@NonNull Location[] corners) {
        Location tl = corners[0];
        Location br = corners[1];
        return toPolygon(new Location[]{
                tl,
                new Location(tl.getLatitude(), br.getLongitude()),
                br,
                new Location(br.getLatitude(), tl.getLongitude())
        });
    }

    // endregion
}
