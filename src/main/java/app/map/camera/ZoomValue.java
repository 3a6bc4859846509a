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
            return zoomLevelOf(this.cameraScale);
        });
    }

    /**
     * Camera scale of the whole zoom level 8; each following level doubles it (the default scales
     * of CameraState).
     */
    private static final double LEVEL_8_SCALE = 0.7111112916177831;

    /**
     * Splits a camera scale into the whole zoom level it falls in (internal levels, map zoom + 8)
     * and the rescale of that level: 1.0 at the level's own scale, up to (not including) 2.0 just
     * below the next level. A scale that is not positive gives level 0, an infinite one the
     * highest level.
     */
    static Pair2<Integer, Double> zoomLevelOf(double cameraScale) {
        if (!(cameraScale > 0.0) || Double.isNaN(cameraScale)) {
            return new Pair2<>(0, 1.0);
        }
        if (Double.isInfinite(cameraScale)) {
            return new Pair2<>(Integer.MAX_VALUE, 1.0);
        }
        // small tolerance, so a scale computed as exactly 2^n times the base stays on its level
        double exact = 8.0 + Math.log(cameraScale / LEVEL_8_SCALE) / Math.log(2.0);
        int level = (int) Math.floor(exact + 1e-9);
        double levelScale = LEVEL_8_SCALE * Math.pow(2.0, level - 8);
        return new Pair2<>(level, cameraScale / levelScale);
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
