package app.map.camera;

/**
 * Enumeration which defines screen offset (position of the map centre relative to the display
 * centre) handling.
 */
public enum ShiftMode {
    /**
     * Offset is completely disabled and set to 0/0.
     */
    DISABLED,
    /**
     * No horizontal offset; vertical offset is a quarter of the view height while rotation is
     * active and the map centre shift is enabled in settings.
     */
    BASIC,
    /**
     * Offset is defined by the shift values of the camera state.
     */
    CUSTOM_AUTOMATIC,
    /**
     * Offset is set from a screen point, see {@link CameraState#setShiftFromPoint(float, float)}.
     */
    MOVED_BY_CONTENT,
}
