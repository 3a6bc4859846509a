package app.ar

/**
 * Strength of the earth's magnetic field expected at the device's location (from
 * android.hardware.GeomagneticField, in microtesla): the total [fieldStrength] and its
 * [horizontalStrength]. Measured magnetometer magnitudes are compared with it to judge how far the
 * compass heading can be trusted.
 */
data class ExpectedMagneticField(
    val fieldStrength: Float,
    val horizontalStrength: Float,
)
