package app.map.camera;

import app.errors.NotificationTemplates;
import kotlin.Lazy;
import app.values.Pair2;

public final class ZoomValue {

    /** Value of global map scale. */
    public final double cameraScale;

    /** Map scaling as zoom level value. */
    public final int level;

    /** Zoom level and scale, computed from the camera scale on first use. */
    public final Lazy<Pair2<Integer, Double>> lazyPair;

    /**
     * Computed from cameraScale, not the level field passed to the constructor.
     */
    public final int getLevel() {
        return lazyPair.getValue().getFirst().intValue();
    }

    public final double getScale() {
        return lazyPair.getValue().getSecond().doubleValue();
    }

    public final String getLevelLabel() {
        // Level minus 8, e.g. level 14 gives "6".
        return "" + (getLevel() - 8);
    }

    // region CONSTRUCTOR

    public ZoomValue(double cameraScale, int wholeLevel) {
        this.cameraScale = cameraScale;
        this.level = wholeLevel;
        // Computed on first access to level, scale or toString.
        lazyPair = kotlin.LazyKt.lazy(() -> {
            // convert down to real zoom level
            return NotificationTemplates.getZoomLevel(this.cameraScale);
        });
    }

    // endregion

    // region UTILS

    @Override
    public String toString() {
        int level = getLevel();
        double scale = getScale();
        return "ZoomValue [" +
                "cameraScale: " + cameraScale +
                ", level: " + level +
                ", scale: " + scale +
                "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ZoomValue)) return false;
        ZoomValue other = (ZoomValue) obj;
        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0; the lazy pair is not
        // compared.
        if (Double.compare(cameraScale, other.cameraScale) != 0) {
            return false;
        }

        return level == other.level;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, keeping equal values at equal hashes.
        int result = Double.hashCode(cameraScale);
        result = 31 * result + Integer.hashCode(level);
        return result;
    }
    // endregion

}
