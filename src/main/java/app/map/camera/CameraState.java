package app.map.camera;

import androidx.annotation.NonNull;

import app.checks.ChecksKt;
import app.context.DisplayUtils;
import app.context.ResourceUtils;
import app.dialog.MiscUtilsKt;
import app.errors.NotificationTemplates;
import app.layout.compose.ErrorReporter;
import app.locus.background.PaidStorage;

import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.PrefsExpert;

import java.util.concurrent.CopyOnWriteArrayList;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;
import scale.ScaleLimits;

// region STATE

public final class CameraState {
    /**
     * Two to the power of a resource integer; if it were 3, a locked scale could grow up to 8
     * times the lock value.
     */
    public static final double MAX_SCALE_RATIO = Math.pow(2,
            ResourceUtils.getIntRes(R.integer.param_maps_zoom_max_rescale));
    /**
     * {@link #MAX_SCALE_RATIO} under the name the map overlay's rescale choice uses (its highest
     * rescale).
     */
    public static final double MAX_RESCALE = MAX_SCALE_RATIO;
    /**
     * The map overlay's "unlimited" rescale choice: the highest rescale, {@link #MAX_RESCALE}.
     */
    public static final double RESCALE_UNLIMITED = MAX_RESCALE;
    /**
     * 2^10 = 1024.
     */
    public static final double TILE_SIZE = Math.pow(2, 10.);


    /**
     * Each flag is a separate bit so several can be combined with OR in one notification; new
     * flags need an unused bit.
     */
    public interface Flag {
        /**
         * View size has changed.
         *
         * @see CameraState#setViewSize(int, int)
         */
        public static final int VIEW_SIZE = 1;

        /**
         * Camera centre (latitude, longitude) has changed.
         *
         * @see CameraState#setLocation(double, double)
         */
        public static final int LOCATION = 1 << 1;

        /**
         * Scale has changed.
         *
         * @see CameraState#setScale(double)
         */
        public static final int SCALE = 1 << 6;

        /**
         * Shift mode has changed.
         *
         * @see CameraState#setShiftMode(ShiftMode)
         */
        public static final int SHIFT_MODE = 1 << 2;

        /**
         * Rotation/tilt mode has changed.
         *
         * @see CameraState#setRotateMode(RotationMode)
         */
        public static final int ROTATE_MODE = 1 << 3;

        /**
         * Camera rotation has changed.
         *
         * @see CameraState#setRotation(float)
         */
        public static final int ROTATION = 1 << 4;

        /**
         * Camera tilt has changed.
         *
         * @see CameraState#resetTilt(float)
         */
        public static final int TILT = 1 << 5;
    }

    /**
     * True only when every bit of test is set in flags; a test of 0 always matches.
     */
    public static boolean hasFlag(int flags, int test) {
        return (flags & test) == test;
    }


    /**
     * Copy-on-write, so listeners can be added or removed while a notification is running.
     */
    public final CopyOnWriteArrayList<CameraListener> listeners = new CopyOnWriteArrayList<>();

    public void notifyListeners(int flagsChanged) {
        // The snapshot keeps this pass fixed even if a listener unregisters itself during the
        // callback.
        CameraListener[] items = listeners.toArray(new CameraListener[0]);
        // notify from the last registered listener to the first one
        for (int i = items.length - 1; i >= 0; i--) {
            items[i].onCameraChanged2(flagsChanged);
        }
    }

    // endregion

    // region FIELDS

    /**
     * Map width, in pixels.
     * Modified by: {@link #setViewSize(int, int)}
     * Value used in: matrices
     */
    public int mapWidth = DisplayUtils.screenWidth;

    /**
     * Map height, in pixels.
     * Modified by: {@link #setViewSize(int, int)}
     * Value used in: matrices
     */
    public int mapHeight = DisplayUtils.screenHeight;

    /**
     * Display diagonal, in pixels.
     * Modified by: {@link #setViewSize(int, int)}
     * Value used in: {@link #setViewSize(int, int)}
     */
    public int diagonal;

    /**
     * Container width, in pixels.
     * Value is modified by: {@link #setViewSize(int, int)}
     */
    public int viewWidth = DisplayUtils.screenWidth;

    /**
     * Container height, in pixels.
     * Value is modified by: {@link #setViewSize(int, int)}
     */
    public int viewHeight = DisplayUtils.screenHeight;

    /**
     * {@link #viewWidth} under the name the track label layer reads (always equal).
     * Value is modified by: {@link #setViewSize(int, int)}
     */
    public int width = viewWidth;

    /**
     * {@link #viewHeight} under the name the track label layer reads (always equal).
     * Value is modified by: {@link #setViewSize(int, int)}
     */
    public int height = viewHeight;

    /**
     * {@link #diagonal} under the name the track label layer reads (always equal).
     * Value is modified by: {@link #setViewSize(int, int)}
     */
    public int screenSize;

    /**
     * Camera centre longitude.
     * Value is modified by: {@link #setLocation(double, double)}
     * Value is used in: {@link #getLocation()}, {@link CameraProjector}
     */
    public double longitude = Double.parseDouble(ResourceUtils.getStringRes(
            R.string.param_map_default_longitude));

    /**
     * Camera centre latitude.
     * Value is modified by: {@link #setLocation(double, double)}
     * Value is used in: {@link #getLocation()}, {@link CameraProjector}
     */
    public double latitude = Double.parseDouble(ResourceUtils.getStringRes(
            R.string.param_map_default_latitude));

    /**
     * Camera rotation in degrees.
     * Value is modified by: {@link #setRotation(float)}
     * Value is used in: {@link #getRotation()}
     */
    public float rotation;

    /**
     * Camera tilt in degrees.
     * Value is modified by: {@link #resetTilt(float)}, which always resets it to 0
     */
    public float tilt;

    /**
     * Horizontal position of the map centre; this is the offset between the display centre and the
     * map centre expressed in units of the display width, in range -0.5 (left edge) to +0.5
     * (right edge).
     * <br/>
     * Used only when shift mode is {@link ShiftMode#CUSTOM_AUTOMATIC} or
     * {@link ShiftMode#MOVED_BY_CONTENT}.
     * <br/>
     * Value is modified by: {@link #setShiftFromPoint(float, float)}
     * Value is used in: {@link #getPixelShiftX()}
     */
    public float shiftX;

    /**
     * Vertical position of the map centre; this is the offset between the display centre and the
     * map centre expressed in units of the display height, in range -0.5 (top edge) to +0.5
     * (bottom edge).
     * <br/>
     * Used only when shift mode is {@link ShiftMode#CUSTOM_AUTOMATIC} or
     * {@link ShiftMode#MOVED_BY_CONTENT}.
     * <br/>
     * Value is modified by: {@link #setShiftFromPoint(float, float)}
     * Value is used in: {@link #getPixelShiftY()}
     */
    public float shiftY;

    /**
     * Map scale lock enabled flag.
     * Value is modified by: {@link #setScaleLockEnabled(boolean)}
     * Value is used in: {@link #setScale(double)}
     */
    public boolean scaleLockEnabled;

    /**
     * Map scale lock value. While the lock is enabled, {@link #scale} is limited relative to this
     * value instead of {@link #minScale} & {@link #maxScale}.
     * <br/>
     * Value is modified by: {@link #setScaleLockEnabled(boolean)}
     * Value is used in: {@link #setScale(double)}
     */
    public double scaleLock;

    /**
     * Ratio of the current {@link #scale} to the {@link #scaleLock} value, updated while the lock
     * is enabled. It may be applied again when the lock gets enabled.
     * <br/>
     * Value is modified by: {@link #setScale(double)}
     * Value is used in: {@link #setScaleLockEnabled(boolean)}
     */
    public double scaleLockFactor;

    /**
     * The lower scale limit (see {@link #scale}), used while scale lock is disabled.
     * <br/>
     * Value is modified by: {@link #copyTo(CameraState)}
     * Value is used in: {@link #setScale(double)}
     */
    public double minScale;

    /**
     * The higher scale limit (see {@link #scale}), used while scale lock is disabled.
     * <br/>
     * Value is modified by: {@link #copyTo(CameraState)}
     * Value is used in: {@link #setScale(double)}
     */
    public double maxScale;

    /**
     * Absolute lower limit of {@link #minScale}, applied when another state is copied to this one.
     * <br/>
     * Value is used in: {@link #copyTo(CameraState)}
     */
    public double minScaleLimit;

    /**
     * Absolute higher limit of {@link #maxScale}, applied when another state is copied to this one.
     * <br/>
     * Value is used in: {@link #copyTo(CameraState)}
     */
    public double maxScaleLimit;

    /**
     * Map scale.
     * <br/>
     * Value is modified by: {@link #setScale(double)}
     * Value is used in: {@link CameraProjector}
     */
    public double scale;

    /**
     * The map scale under the name the local map layer reads ({@link #scale} and this field are
     * always equal).
     * <br/>
     * Value is modified by: {@link #setScale(double)} and the scale reset, together with
     * {@link #scale}
     */
    public double resolution;

    /**
     * True while an animated zoom runs; {@link #targetResolution} then holds the scale it ends at.
     * <br/>
     * Value is modified by: {@link MapCameraController#animateZoomBy(double)},
     * {@link #copyTo(CameraState)}
     */
    public boolean zooming;

    /**
     * Scale a running animated zoom ends at, valid while {@link #zooming}.
     * <br/>
     * Value is modified by: {@link MapCameraController#animateZoomBy(double)},
     * {@link #copyTo(CameraState)}
     */
    public double targetResolution;

    /** {@link #zooming}, as the map layer reads it. */
    public boolean isZooming() {
        return zooming;
    }

    /** {@link #targetResolution}, as the map layer reads it. */
    public double getTargetScale() {
        return targetResolution;
    }

    /**
     * The shift mode (see {@link ShiftMode}).
     * <br/>
     * Value is modified by: {@link #setShiftMode(ShiftMode)}
     * Value is used in: {@link #setViewSize(int, int)}, {@link #getPixelShiftX()},
     * {@link #getPixelShiftY()}, {@link #isAutoShifting()}
     */
    public ShiftMode shiftMode;

    /**
     * The rotation mode (see {@link RotationMode}).
     * <br/>
     * Value is modified by: {@link #setRotateMode(RotationMode)}
     * Value is used in: {@link #setViewSize(int, int)}, {@link #getPixelShiftY()},
     * {@link #isAutoShifting()}, {@link #getRotation()}
     */
    public RotationMode rotateMode;

    // endregion

    // region CONSTRUCTOR

    public CameraState() {
        // Defaults: BASIC shift with rotation off gives no vertical shift until a rotation mode is
        // set.
        shiftMode = ShiftMode.BASIC;
        rotateMode = RotationMode.DISABLED;
        // default scale for the default zoom level
        int level = ResourceUtils.getIntRes(R.integer.param_map_default_scale);
        double defaultScale;
        // Each entry is exactly twice the previous one, so one resource level step doubles the
        // starting scale; levels outside 8..36 fail.
        switch (level) {
            case 8:
                defaultScale = 0.7111112916177831;
                break;
            case 9:
                defaultScale = 1.4222225832355662;
                break;
            case 10:
                defaultScale = 2.8444451664711323;
                break;
            case 11:
                defaultScale = 5.688890332942265;
                break;
            case 12:
                defaultScale = 11.37778066588453;
                break;
            case 13:
                defaultScale = 22.75556133176906;
                break;
            case 14:
                defaultScale = 45.51112266353812;
                break;
            case 15:
                defaultScale = 91.02224532707623;
                break;
            case 16:
                defaultScale = 182.04449065415247;
                break;
            case 17:
                defaultScale = 364.08898130830494;
                break;
            case 18:
                defaultScale = 728.1779626166099;
                break;
            case 19:
                defaultScale = 1456.3559252332198;
                break;
            case 20:
                defaultScale = 2912.7118504664395;
                break;
            case 21:
                defaultScale = 5825.423700932879;
                break;
            case 22:
                defaultScale = 11650.847401865758;
                break;
            case 23:
                defaultScale = 23301.694803731516;
                break;
            case 24:
                defaultScale = 46603.38960746303;
                break;
            case 25:
                defaultScale = 93206.77921492606;
                break;
            case 26:
                defaultScale = 186413.55842985213;
                break;
            case 27:
                defaultScale = 372827.11685970426;
                break;
            case 28:
                defaultScale = 745654.2337194085;
                break;
            case 29:
                defaultScale = 1.491308467438817E06;
                break;
            case 30:
                defaultScale = 2.982616934877634E06;
                break;
            case 31:
                defaultScale = 5.965233869755268E06;
                break;
            case 32:
                defaultScale = 1.1930467739510536E07;
                break;
            case 33:
                defaultScale = 2.3860935479021072E07;
                break;
            case 34:
                defaultScale = 4.7721870958042145E07;
                break;
            case 35:
                defaultScale = 9.544374191608429E07;
                break;
            case 36:
                defaultScale = 1.9088748383216858E08;
                break;
            default:
                ChecksKt.throwIllegalArgument("Invalid level value " + level);
                // not reached, fail() always throws
                throw new AssertionError();
        }
        scale = defaultScale;
        resolution = scale;
        scaleLockFactor = 1.0;
        // The scale limits start at 0.5 and unbounded; copyTo clamps copied limits to these
        // absolute limits.
        minScale = 0.5;
        maxScale = Double.POSITIVE_INFINITY;
        minScaleLimit = 0.5;
        maxScaleLimit = Double.POSITIVE_INFINITY;
    }

    // endregion

    // region SETTERS

    /**
     * Set current geographical view size (length of map side in pixels).
     * @param w map width
     * @param h map height
     * @return true to indicate that the view size modification brought about an effective change
     */
    public boolean setViewSize(int w, int h) {
        // View size must be stored before isAutoShifting runs, because the pixel shift it checks
        // reads viewWidth and viewHeight.
        viewWidth = w;
        viewHeight = h;
        // recalculate display diagonal
        diagonal = (int) Math.sqrt(2 * Math.max(w, h) * Math.max(w, h));
        width = w;
        height = h;
        screenSize = diagonal;
        boolean ret = false;
        boolean autoShifting = isAutoShifting();
        // While auto-shifting the map is a square of side diagonal, so rotated or shifted content
        // still fills the view; otherwise it matches the container.
        int ww = autoShifting ? diagonal : viewWidth;
        int hh = autoShifting ? diagonal : viewHeight;
        // Zero or negative sizes keep the previous map size, and only an actual change notifies
        // listeners.
        if (ww > 0 && mapWidth != ww) {
            mapWidth = ww;
            ret = true;
        }
        if (hh > 0 && mapHeight != hh) {
            mapHeight = hh;
            ret = true;
        }
        if (ret) {
            notifyListeners(Flag.VIEW_SIZE);
        }
        return ret;
    }

    /**
     * Set central map coordinates.
     * @param longitude coordinate longitude
     * @param latitude coordinate latitude
     */
    public void setLocation(double longitude, double latitude) {
        // check for validity
        if (Double.isFinite(longitude) && this.longitude != longitude ||
                Double.isFinite(latitude) && this.latitude != latitude) {
            // Both values are stored once either coordinate is finite and different from the
            // current one.
            this.longitude = longitude;
            this.latitude = latitude;
            notifyListeners(Flag.LOCATION);
        }
    }

    /**
     * Set display scale.
     * @param scale new scale value
     */
    public void setScale(double scale) {
        // Compared before clamping, so a request that clamps back to the current value still
        // notifies listeners.
        if (scale == this.scale) {
            // no change, do nothing
            return;
        }

        // NaN marks "within limits"; any other value replaces the requested scale.
        if (!scaleLockEnabled) {
            // enforce minScale and maxScale
            double scaleLimit = scale < minScale ? minScale :
                    (scale > this.maxScale ? maxScale : Double.NaN);
            if (!Double.isNaN(scaleLimit)) {
                scale = scaleLimit;
            }
        } else {
            // enforce scaleLock & global resolution limit
            double scaleLimit = scale < ScaleLimits.minScale() * scaleLock ?
                    ScaleLimits.minScale() * scaleLock : scale > scaleLock * MAX_SCALE_RATIO ?
                    scaleLock * MAX_SCALE_RATIO : Double.NaN;
            if (!Double.isNaN(scaleLimit)) {
                scale = scaleLimit;
            }
        }

        // Stores the ratio after clamping, e.g. lock 100 and scale 250 give factor 2.5.
        if (scaleLockEnabled) {
            scaleLockFactor = scale / scaleLock;
        }

        this.scale = scale;
        this.resolution = scale;
        notifyListeners(CameraState.Flag.SCALE);
    }

    /**
     * Enable/disable scale lock (see {@link #scaleLock}).
     * @param scaleLockEnabled whether scale is locked
     */
    public void setScaleLockEnabled(boolean scaleLockEnabled) {
        if (this.scaleLockEnabled == scaleLockEnabled) {
            // no change
            return;
        }

        // The flag changes before setScale so the new mode's limits are applied.
        this.scaleLockEnabled = scaleLockEnabled;
        if (!this.scaleLockEnabled) {
            // correct scale
            setScale(scaleLock);
        } else {
            // create new scale lock value
            scaleLock = scale;
            if (PrefsExpert.restoreScaleLockFactor.getValue().get()) {
                setScale(scaleLock * scaleLockFactor);
            }
        }
    }

    /**
     * Set the shift mode to the given value.
     * @param it new (running) screen shift mode
     */
    public void setShiftMode(ShiftMode it) {
        // Notifies even when the mode is unchanged.
        this.shiftMode = it;
        notifyListeners(Flag.SHIFT_MODE);
    }

    /**
     * Set shift from screen point.
     * @param x screen x-coordinate
     * @param y screen y-coordinate
     * @return whether shift was changed
     */
    public boolean setShiftFromPoint(float x, float y) {
        // calculate values
        float rx = x < 0 ? -0.5f : x > viewWidth ? 0.5f : (x - viewWidth / 2f) / viewWidth;
        // Offset as a fraction of the view, clamped to -0.5..0.5, e.g. width 1000 and x 750 give
        // 0.25.
        float ry = y < 0 ? -0.5f : y > viewHeight ? 0.5f : (y - viewHeight / 2f) / viewHeight;
        // check for change
        boolean ret = !(shiftX == rx && shiftY == ry && shiftMode == ShiftMode.MOVED_BY_CONTENT);
        if (ret) {
            shiftX = rx;
            shiftY = ry;
            setShiftMode(ShiftMode.MOVED_BY_CONTENT);
        }
        return ret;
    }

    /**
     * Set new rotation mode
     * @param mode new rotation mode
     */
    public void setRotateMode(RotationMode mode) {
        if (mode != rotateMode) {
            rotateMode = mode;
            notifyListeners(Flag.ROTATE_MODE);
        }
    }

    /**
     * Reset tilt to default value.
     * @param tilt dummy variable, ignored
     */
    public void resetTilt(float tilt) {
        // The argument is ignored; tilt always becomes 0 and listeners are always notified.
        this.tilt = 0f;
        notifyListeners(Flag.TILT);
    }

    /**
     * Set current rotation.
     * @param rot new rotation
     */
    public void setRotation(float rot) {
        // Notifies on every call, even with the same angle.
        rotation = rot;
        notifyListeners(Flag.ROTATION);
    }

    // endregion

    // region PIXELS

    /**
     * Get current value of map shift in pixels.
     * @return screen shift (width)
     */
    public float getPixelShiftX() {
        // Only custom or content-set shifts move the map horizontally.
        switch (shiftMode) {
            case DISABLED:
            case BASIC:
                return 0;
            case CUSTOM_AUTOMATIC:
            case MOVED_BY_CONTENT:
                return shiftX * viewWidth;
            default:
                ErrorReporter.reportUnexpected();
                return 0;
        }
    }

    /**
     * Get current value of map shift in pixels.
     * @return screen shift (height)
     */
    public float getPixelShiftY() {
        switch (shiftMode) {
            case DISABLED:
                return 0;
            case BASIC:
                // shift only if rotation is active
                if (rotateMode != RotationMode.DISABLED &&
                        Prefs.mapShiftCenter.get()) {
                    // Integer division, e.g. a height of 1920 gives 480 and 1001 gives 250.
                    return viewHeight / 4;
                } else {
                    return 0;
                }
            case CUSTOM_AUTOMATIC:
            case MOVED_BY_CONTENT:
                return shiftY * viewHeight;
            default:
                ErrorReporter.reportUnexpected();
                return 0f;
        }
    }

    /**
     * Decides whether setViewSize uses the square diagonal map instead of the view size.
     */
    public boolean isAutoShifting() {
        // true if map rotation is active to merge present map's parts
        if (rotateMode != RotationMode.DISABLED) {
            return true;
        }

        // true if map is shifted and the shift was not set by content
        if ((getPixelShiftX() != 0 || getPixelShiftY() != 0) &&
                shiftMode != ShiftMode.MOVED_BY_CONTENT) {
            return true;
        }

        // false otherwise that means simple map container size is matched
        return false;
    }

    /**
     * Get current angular rotation.
     * @return current angular rotation
     */
    public float getRotation() {
        // Stored rotation is kept but reported as 0 while rotation is off.
        return rotateMode == RotationMode.DISABLED ? 0 : rotation;
    }

    /**
     * Get location of camera.
     * @return location of camera
     */
    public Location getLocation() {
        // Location takes latitude first.
        return new Location(latitude, longitude);
    }

    /**
     * Location the camera is aimed at: the map centre that the centre marker shows. The camera
     * keeps no separate animation target for its position (only {@link #targetResolution} for a zoom),
     * so this is {@link #getLocation()}. Used by a long press on the centre marker.
     */
    public Location getTargetLocation() {
        return getLocation();
    }

    // endregion

    // region STORAGE

    /**
     * Save all state to given storage.
     *
     * @param storage   where to store
     * @param certainId to save to different preferences
     */
    public void saveState(PaidStorage storage, @NonNull String certainId) {
        // Every key includes certainId so several cameras can keep separate values.
        storage.putPref(longitude, "KEY_D_CAMERA_" + certainId + "_X");
        storage.putPref(latitude, "KEY_D_CAMERA_" + certainId + "_Y");
        // Enums are saved by name, so renaming a constant changes the stored string.
        storage.putPref(shiftMode.name(), "KEY_S_CAMERA_" + certainId + "_SHIFT_MODE");
        storage.putPref(shiftX, "KEY_D_CAMERA_" + certainId + "_SHIFT_X");
        storage.putPref(shiftY, "KEY_D_CAMERA_" + certainId + "_SHIFT_Y");
        storage.putPref(rotateMode.name(), "KEY_S_CAMERA_" + certainId + "_ROTATE_MODE");
        storage.putPref(rotation, "KEY_F_CAMERA_" + certainId + "_ROTATION");
        storage.putPref(tilt, "KEY_F_CAMERA_" + certainId + "_TILT2");
        storage.putPref(scaleLockEnabled, "KEY_B_CAMERA_" + certainId + "_SCALE_LOCK_ENABLED");
        storage.putPref(scaleLock, "KEY_D_CAMERA_" + certainId + "_SCALE_LOCK");
        storage.putPref(scaleLockFactor, "KEY_D_CAMERA_" + certainId + "_SCALE_LOCK_FACTOR");
        storage.putPref(minScale, "KEY_D_CAMERA_" + certainId + "_SCALE_MIN");
        storage.putPref(maxScale, "KEY_D_CAMERA_" + certainId + "_SCALE_MAX");
        storage.putPref(scale, "KEY_D_CAMERA_" + certainId + "_SCALE");
    }

    /**
     * Copy internal params to some other instance.
     * @param other other instance to copy to
     */
    public void copyTo(@NonNull CameraState other) {
        // Size and location are assigned directly, so no VIEW_SIZE or LOCATION notification is
        // sent to the other state's listeners.
        other.mapWidth = mapWidth;
        other.mapHeight = mapHeight;
        other.viewWidth = viewWidth;
        other.viewHeight = viewHeight;
        other.diagonal = diagonal;
        other.longitude = longitude;
        other.latitude = latitude;
        // Setters notify the other listeners; the shift mode setter notifies even when unchanged,
        // which rebuilds projector matrices.
        other.setShiftMode(shiftMode);
        other.shiftX = shiftX;
        other.shiftY = shiftY;
        other.setRotateMode(rotateMode);
        other.setRotation(rotation);
        other.resetTilt(tilt);
        // Runs against the other state's current scale, so the scaleLock it sets is overwritten on
        // the next line.
        other.setScaleLockEnabled(scaleLockEnabled);
        other.scaleLock = scaleLock;
        other.scaleLockFactor = scaleLockFactor;
        // Limits are clamped to the target's absolute limits and set before setScale so its
        // clamping uses them.
        other.minScale = minScale < other.minScaleLimit ? other.minScaleLimit : minScale;
        other.maxScale = maxScale > other.maxScaleLimit ? other.maxScaleLimit : maxScale;
        other.setScale(scale);
        other.zooming = zooming;
        other.targetResolution = targetResolution;
    }

    // endregion
}
