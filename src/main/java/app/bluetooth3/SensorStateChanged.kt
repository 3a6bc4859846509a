/*
 * Pairs a SensorInfo with a ConnectionState in one value-compared record.
 */
package app.bluetooth3

import com.dradenia.android.sensors.SensorInfo

data class SensorStateChanged(
    val sensorInfo: SensorInfo,
    val state: ConnectionState
)
