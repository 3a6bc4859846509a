package app.map.camera;

import androidx.annotation.NonNull;

import com.dradenia.locus.maps.core.MapConfig;

import app.crs.ProjStrings;
import app.locus.ui.CrsTransforms;
import app.locus.ui.ProjTransformer;
import kotlin.Lazy;
import kotlin.LazyKt;
import map.geo.MapViewport;

import locus.api.objects.extra.Location;

/**
 * Object contains all transformation routines from/to projected coordinates. Transforms from screen
 * to projected coordinates and reverts.
 */
public class MapProjector {

    // REGION: MEMBERS
    public final MapViewport transform;
    /**
     * Transforms between longitude/latitude and the map projection; forward projects and inverse
     * returns to longitude/latitude.
     */
    public final ProjTransformer projection;
    public final Lazy<Double> lazyValue;
    // ENDREGION

    public MapProjector(MapConfig config) {
        // The projection converts from the long/lat system to the map's configured system.
        this(CrsTransforms.getTransformByCodes(ProjStrings.longlatProj(), config.getProjection()), config.getMapViewPort());
    }

    public MapProjector(@NonNull ProjTransformer projection, @NonNull MapViewport transform) {
        this.projection = projection;
        this.transform = transform;

        // Computed once on first use: the map's pixels per degree of longitude at its origin (the
        // unit of the camera's scale); CameraProjector divides the state scale by it.
        lazyValue = LazyKt.lazy(() -> {
            double[] p = transform.transformPoint(0.0, 0.0);
            p = projectCoords(this, p);
            p = inverseTransformAndUnproject(this, p[0] + 1.0, p[1]);
            return Math.abs(p[0]);
        });
    }


    /**
     * Viewport transform first, then inverse projection, giving [longitude, latitude] pairs.
     */
    public static double[] transformAndProject(@NonNull MapProjector it, double... p) {
        p = it.transform.transformPoints(p, null);
        return projectCoords(it, p);
    }

    public static double[] projectCoords(@NonNull MapProjector it, double... p) {
        return it.projection.inverse(p, null);
    }

    public Location toLocation(double x, double y) {
        double[] p = projectCoords(this, transform.transformPoint(x, y));
        // Point arrays are [longitude, latitude]; Location takes latitude first.
        return new Location(p[1], p[0]);
    }

    public static double[] inverseTransformAndUnproject(@NonNull MapProjector it, double... p) {
        double[] q = it.projection.forward(p);
        return it.transform.inverseTransformPoints(q, null);
    }
}
