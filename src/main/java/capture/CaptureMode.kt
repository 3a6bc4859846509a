package capture

/**
 * What the camera is asked to capture.
 */
enum class CaptureMode {
    /** A still photo. */
    PHOTO,
}
