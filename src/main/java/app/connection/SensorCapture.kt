package app.connection

import app.locus.background.PaidStorage
import app.sensor.ConnectionType
import app.store.items.ItemRegistry

object SensorCapture {

    /**
     * Connection types supported for capturing.
     */
    val connectionTypes = setOf(
        ConnectionType.BLUETOOTH_3,
        ConnectionType.BLUETOOTH_4,
        ConnectionType.NETWORK,
        ConnectionType.USB
    )

    /**
     * Check if capturing of sensor data is enabled for given <b>sensorId</b>.
     *
     * @param sensorId sensor ID to be tested
     * @return <b>true</b> if capturing is enabled
     */
    @JvmStatic
    fun isCaptureEnabled(sensorId: Long): Boolean {
        // Capture stays off for every sensor while the premium-plus item is inactive, whatever was
        // stored for that sensor.
        if (!ItemRegistry.getPremiumPlusItem().isActive()) {
            return false
        }

        // The flag is stored per sensor under a key ending in its ID, and defaults to false when
        // nothing is stored.
        return PaidStorage.prim.getValue(
            false,
            "KEY_B_SEN_CAPTURE_ENABLED_$sensorId"
        )
    }
}
