package sensors

import app.compass.calibration.DeviceUtils

/**
 * Sensor checks of the settings screens.
 */
object SensorUtils {

    /**
     * True when the device has the sensors that give the orientation (a rotation-vector sensor,
     * or the accelerometer and magnetometer pair); the answer is cached by [DeviceUtils].
     */
    @JvmStatic
    fun isOrientationAvailable(): Boolean = DeviceUtils.hasOrientationSensors()
}
