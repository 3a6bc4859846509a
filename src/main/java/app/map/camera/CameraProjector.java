package app.map.camera;

import android.graphics.Camera;
import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.dialog.MiscUtilsKt;
import app.locus.ui.ProjTransformer;
import map.geo.MapViewport;

import locus.api.objects.extra.Location;

/**
 * Class used for converting between geographical coordinates, projected coordinates and screen
 * pixels of the current camera state.
 * <pre>
 * locationToPixels -> projection.forward -> inverseTransformPoints -> projectedToPixels
 * screenToProjected -> transformPoints -> projection.inverse
 * </pre>
 *
 * Screen points may be further mapped by the current screen matrix (rotation and shift): use
 * {@link #mapPoint(float, float)} or {@link #applyMatrix(float[])} for direct mapping and
 * {@link #inverseMapToProjected(float, float)} for reverted mapping to coordinates.
 */
public final class CameraProjector extends MapProjector implements CameraListener {

    /**
     * Matrix, inverse matrix and identity flag, always read and written together under the options
     * lock.
     */
    public final ScreenMatrices matrices;

    public final double[] tempPoint = new double[2];
    /**
     * Map centre in viewport units, updated only from a finite projected location.
     */
    public final double[] tempOfs = new double[2];
    public double scale = 1.0;
    public long mapWidthLong, mapHeightLong;

    public final CameraState state;

    /**
     * Constructor runs the initial calculation, so matrices must exist before that call.
     */
    public CameraProjector(@NonNull CameraState state, ProjTransformer projection, MapViewport transform){
        super(projection, transform);
        this.state = state;

        // screen matrices
        matrices = new ScreenMatrices();

        // initialize values from the current state
        onCameraChanged2(0
                | CameraState.Flag.SCALE
                | CameraState.Flag.LOCATION
                | CameraState.Flag.VIEW_SIZE
        );
    }

    @Override
    public void onCameraChanged2(int flagsChanged) {
        // A non-finite projection keeps the previous centre offset instead of storing NaN or
        // infinity.
        if (CameraState.hasFlag(flagsChanged, CameraState.Flag.LOCATION)) {
            double[] p = projection.forward(new double[]{state.longitude, state.latitude});
            if (!Double.isFinite(p[0]) || !Double.isFinite(p[1])) {
                LogCategory category = LogCategory.CORE;
                // 5 = warning priority
                if (category.minLevel.priority <= 5) {
                    ILogger customLogger = Logger.customLogger;
                    ILogger logger = customLogger == null ? LoggerDefault.INSTANCE : customLogger;
                    logger.warn(
                            Logger.tag(category, null),
                            "onCameraChanged(), non-finite PROJ transform(" +
                                    state.longitude + ", " +
                                    state.latitude + ") -> (" +
                                    p[0] + ", " +
                                    p[1] + "); skipping centre update",
                            null
                    );
                }
            } else {
                tempPoint[0] = p[0];
                tempPoint[1] = p[1];
                transform.inverseTransformPoints(tempPoint, tempOfs);
            }
        }
        if (CameraState.hasFlag(flagsChanged, CameraState.Flag.SCALE)) {
            // Combines the state scale with the lazily computed factor from MapProjector.
            scale = state.scale / lazyValue.getValue().doubleValue();
        }
        if (CameraState.hasFlag(flagsChanged, CameraState.Flag.TILT) ||
                CameraState.hasFlag(flagsChanged, CameraState.Flag.ROTATE_MODE) ||
                CameraState.hasFlag(flagsChanged, CameraState.Flag.ROTATION) ||
                CameraState.hasFlag(flagsChanged, CameraState.Flag.VIEW_SIZE) ||
                CameraState.hasFlag(flagsChanged, CameraState.Flag.SHIFT_MODE)) {
            // update all matrices regarding to screen rotation
            float rotation = state.getRotation();
            // State values are read before taking the lock, so the lock covers only matrix writes.
            int viewWidth = state.viewWidth;
            int viewHeight = state.viewHeight;
            float shiftX = state.getPixelShiftX();
            float shiftY = state.getPixelShiftY();
            int mapWidth = state.mapWidth;
            int mapHeight = state.mapHeight;
            synchronized (matrices.options) {
                Matrix matrix = (Matrix) matrices.value;
                Camera camera = (Camera) matrices.camera;
                matrix.reset();
                camera.save();
                try {
                    // X and Y rotations are zero, so tilt does not change the matrix.
                    camera.rotateX(0.0F);
                    camera.rotateY(0.0F);
                    camera.rotateZ(rotation);
                    camera.getMatrix(matrix);
                } finally {
                    camera.restore();
                }
                // rotate around the map centre, then move it to the shifted view centre
                matrix.preTranslate(mapWidth * -1 / 2.0F, mapHeight * -1 / 2.0F);
                matrix.postScale(1.0F, 1.0F);
                matrix.postTranslate(viewWidth / 2.0F + shiftX, viewHeight / 2.0F + shiftY);
                // When the matrix is identity the mapping methods skip the matrix.
                matrices.identity = matrix.isIdentity();
                Matrix inverse = (Matrix) matrices.inverseMap;
                inverse.set(matrix);
                inverse.invert(inverse);
            }
            // Map size is recorded only when matrices are rebuilt, so pixel conversions use the
            // size matching the current matrix.
            mapWidthLong = state.mapWidth;
            mapHeightLong = state.mapHeight;
        }
    }

    // region REVERT PROJECTION

    /**
     * Converts screen (map image) pixels to geographical coordinates.
     * @param p screen points as [x, y] pairs
     * @return points as [longitude, latitude] pairs
     */
    public double[] screenToProjected(float... p) {
        double[] r = new double[p.length];
        double rw = mapWidthLong / 2.0;
        double rh = mapHeightLong / 2.0;
        for (int i = 0, n = p.length / 2; i < n; i++) {
            // Reverse of projectedToPixels, e.g. map width 2000, scale 2 and x 1200 give (1200 -
            // 1000) / 2 = 100 plus the centre offset.
            r[i*2+0] = (p[i*2+0] - rw) / scale + tempOfs[0];
            r[i*2+1] = (p[i*2+1] - rh) / scale + tempOfs[1];
        }
        transform.transformPoints(r, r);
        return projection.inverse(r, null);
    }

    public Location screenToLocation(float x, float y) {
        double[] p = screenToProjected(x, y);
        return new Location(p[1], p[0]);
    }

    public double[] inverseMapToProjected(float x, float y) {
        float[] p = new float[] { x, y };
        // Undo rotation and shift first, then convert map pixels to coordinates.
        applyInverseMatrix(p);
        return screenToProjected(p);
    }

    public Location inverseMapToLocation(float x, float y) {
        double[] p = inverseMapToProjected(x, y);
        return new Location(p[1], p[0]);
    }

    /**
     * Geographical coordinates of a touched screen pixel, rotation and shift undone as for
     * {@link #inverseMapToLocation(float, float)}.
     * @return [longitude, latitude]
     */
    public double[] screenToCoordinates(float x, float y) {
        return inverseMapToProjected(x, y);
    }

    // endregion

    // region SCREEN MATRIX

    /** Applies current screen matrix to given points for their direct projection */
    public void applyMatrix(float[] p) {
        // Modifies the given array in place, unlike mapPoint.
        synchronized (matrices.options) {
            if (!matrices.identity) {
                ((Matrix) matrices.value).mapPoints(p);
            }
        }
    }

    public float[] mapPoint(float x, float y) {
        float[] p = { x, y };
        synchronized (matrices.options) {
            if (!matrices.identity) {
                ((Matrix) matrices.value).mapPoints(p);
            }
        }
        return p;
    }

    /** Applies current screen matrix to given points for their reverting projection */
    public void applyInverseMatrix(float[] p) {
        synchronized (matrices.options) {
            if (!matrices.identity) {
                ((Matrix) matrices.inverseMap).mapPoints(p);
            }
        }
    }

    public float[] mapInversePoint(float x, float y) {
        float[] p = { x, y };
        synchronized (matrices.options) {
            if (!matrices.identity) {
                ((Matrix) matrices.inverseMap).mapPoints(p);
            }
        }
        return p;
    }

    // endregion

    // region PIXELS PROJECTION

    public float[] projectToPixels(double[] p, @Nullable float[] r) {
        p = projection.forward(p);
        transform.inverseTransformPoints(p, p);
        return projectedToPixels(p, r);
    }

    public float[] projectedToPixels(double[] p, @Nullable float[] r) {
        // A given r must be at least as long as p.
        if (r == null) r = new float[p.length];
        float rw = mapWidthLong / 2f;
        float rh = mapHeightLong / 2f;
        for (int i = 0, n = p.length / 2; i < n; i++) {
            r[i*2+0] = (float) ((p[i*2+0] - tempOfs[0]) * scale + rw);
            r[i*2+1] = (float) ((p[i*2+1] - tempOfs[1]) * scale + rh);
        }
        return r;
    }

    /**
     * Pixels of locations given as lon/lat pairs ({@code [lon, lat, ...]}), written into {@code r}
     * when given; the map's own pixels, before the screen matrix ({@link #pixelsToScreen}).
     */
    public float[] locationToPixels(double[] lonLat, @Nullable float[] r) {
        return projectToPixels(lonLat, r);
    }

    /** Applies the screen matrix to map pixels in place ({@link #applyMatrix}): screen coordinates. */
    public void pixelsToScreen(float[] p) {
        applyMatrix(p);
    }

    public float[] locationToPixels(@NonNull Location l) {
        return projectToPixels(new double[] {l.E0, l.Z}, null);
    }

    /**
     * Screen coordinates of locations given as lon/lat pairs ({@code [lon, lat, ...]}): map pixels
     * ({@link #locationToPixels(double[], float[])}), then the screen matrix
     * ({@link #pixelsToScreen}). Written into {@code r} when given.
     */
    public float[] locationsToScreen(double[] lonLat, @Nullable float[] r) {
        float[] p = locationToPixels(lonLat, r);
        pixelsToScreen(p);
        return p;
    }

    /** Screen coordinates {@code [x, y]} of one location (see {@link #locationsToScreen}). */
    public float[] locationToScreen(@NonNull Location l) {
        return locationsToScreen(new double[] {l.E0, l.Z}, null);
    }

    /** Screen coordinates {@code [x, y]} of one location ({@link #locationToScreen(Location)}). */
    public float[] toScreen(@NonNull Location l) {
        return locationToScreen(l);
    }

    // endregion

    // region EXTRAS

    /** Returns a copy of the current screen matrix. */
    public Matrix copyMatrix() {
        synchronized (matrices.options) {
            // Copied under the lock so callers never see a half-updated matrix.
            return new Matrix((Matrix) matrices.value);
        }
    }

    // endregion
}
