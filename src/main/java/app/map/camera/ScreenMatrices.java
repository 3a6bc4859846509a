package app.map.camera;

import android.graphics.Camera;
import android.graphics.Matrix;

/**
 * Screen matrix of the map (rotation and shift), its inverse, the camera that builds it and
 * whether the matrix is identity. They are read and written together while holding options.
 */
public final class ScreenMatrices {
    /**
     * Lock for all the fields below.
     */
    public final Object options = new Object();
    /**
     * Maps projected view points to screen points.
     */
    public final Matrix value = new Matrix();
    /**
     * Maps screen points back to view points.
     */
    public final Matrix inverseMap = new Matrix();
    public final Camera camera = new Camera();
    /**
     * True while value is the identity matrix, so mapping may be skipped.
     */
    public boolean identity = true;
}
