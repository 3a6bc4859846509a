package app.track.overlay;

import android.graphics.Path;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.collections.CollectionsKt;
import bounds.CoordType;
import bounds.MapBuilder;

import geometry.LocationUtils;

import java.util.ArrayList;

import locus.api.objects.extra.Location;

/**
 * Simple class used for bulk rendering of the paths in form mimicking Android Path.
 *
 */
public final class PathBuilder {
    @NonNull
    public final Path path = new Path();

    @NonNull
    public final MapBuilder transform = new MapBuilder(CoordType.SCREEN);

    public int distance = 0;

    /** Colour of this path; transparent (0) draws it with the painter's shared stroke colour. */
    public int color = 0;

    @Nullable
    public final ArrayList<PathPoint> points;

    /**
     * Without metadata no PathPoint list is kept. lineTo and moveTo then only build the path, and
     * getDistance returns 0.
     */
    public PathBuilder(boolean metadata) {
        if (metadata) {
            points = new ArrayList<>();
        } else {
            points = null;
        }
    }

    /**
     * Screen distance from the first point to the last. For example, cumulative distances 0, 30
     * and 70 give 70.
     */
    public final float getDistance() {
        // we need two parts to have any distance
        if (points==null || points.size() <= 1) {
            return 0;
        }

        // return screen distance between first and last point
        return CollectionsKt.last(points).screenDistance - points.get(0).screenDistance;
    }

    public final void lineTo(float targetX, float targetY, Location location) {
        path.lineTo(targetX, targetY);
        // The transform receives every vertex, just as the path does.
        transform.addPoint(targetX, targetY, true);

        // store distance
        if (points != null) {
            // prepare point holder
            PathPoint newPoint = new PathPoint(targetX, targetY, location);
            // The first point in the list keeps 0 for both distances.
            if (!points.isEmpty()) {
                // get previous point
                PathPoint prevPoint = CollectionsKt.last(points);
                // compute screen and geo distance
                double hypot = Math.sqrt((targetX - prevPoint.screenX) * (targetX - prevPoint.screenX) +
                        (targetY - prevPoint.screenY) * (targetY - prevPoint.screenY));
                // Adds the straight screen step. For example, from (0,0) to (3,4) adds 5.
                newPoint.screenDistance = (float) (prevPoint.screenDistance + hypot);
                newPoint.geoDistance = (float) (prevPoint.geoDistance +
                        LocationUtils.computeDistance(prevPoint.location, location));
            }
            points.add(newPoint);
        }
    }

    public final void moveTo(float targetX, float targetY, Location location, PathBuilder prevPath) {
        path.moveTo(targetX, targetY);
        transform.addPoint(targetX, targetY, true);

        // store distance
        if (points != null) {
            PathPoint newPoint = new PathPoint(targetX, targetY, location);
            // Continues the cumulative distances from the last point of prevPath. The gap jumped
            // by moveTo adds nothing.
            if (prevPath != null && prevPath.points != null && !prevPath.points.isEmpty()) {
                // get previous point
                PathPoint prevPoint = CollectionsKt.last(prevPath.points);
                // take distance from previous point
                newPoint.screenDistance = prevPoint.screenDistance;
                newPoint.geoDistance = prevPoint.geoDistance;
            }
            points.add(newPoint);
        }
    }
}
