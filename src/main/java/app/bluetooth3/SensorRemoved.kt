/*
 * A data holder that wraps one SensorInfo and is compared by value.
 */
package app.bluetooth3

import com.dradenia.android.sensors.SensorInfo

data class SensorRemoved(
    val sensorInfo: SensorInfo
)
