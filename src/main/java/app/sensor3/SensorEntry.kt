package app.sensor3

import app.bluetooth3.SensorValue
import app.sensor2.SensorType

/**
 * One sensor kind that an adapter's device type offers, with the value holder that receives its
 * readings (SensorAdapterBridge.handlers, keyed by the type's code; getHandlers lists the holders).
 */
data class SensorEntry(val type: SensorType, val sensor: SensorValue)
