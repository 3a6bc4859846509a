package app.receivers

import app.sensor.SensorManager2

/**
 * Releases the sensors of the app when it closes: every sensor that runs (has a connector in
 * [SensorManager2.activeConnectors]) is stopped.
 */
object SensorHelper {

    @JvmStatic
    fun release() {
        for (connector in SensorManager2.activeConnectors.value.toList()) {
            SensorManager2.stopSensor2(connector.sensor)
        }
    }
}
