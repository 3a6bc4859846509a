package app.sensor3

import app.sensor.ConnectionType
import app.sensor2.SensorType

// The sensor kinds are Java classes, each with one shared INSTANCE. SensorAdapterBridge names
// them as values (`when (sensorType) { SensorHeartRate -> ... }`), which these properties of the
// package serve; as types the names still mean the classes.
internal val SensorAssistMode: SensorType get() = app.sensor2.SensorAssistMode.INSTANCE
internal val SensorBicycleBattery: SensorType get() = app.sensor2.SensorBicycleBattery.INSTANCE
internal val SensorBicycleGear: SensorType get() = app.sensor2.SensorBicycleGear.INSTANCE
internal val SensorCadence: SensorType get() = app.sensor2.SensorCadence.INSTANCE
internal val SensorHeartRate: SensorType get() = app.sensor2.SensorHeartRate.INSTANCE
internal val SensorHumidity: SensorType get() = app.sensor2.SensorHumidity.INSTANCE
internal val SensorPower: SensorType get() = app.sensor2.SensorPower.INSTANCE
internal val SensorRange: SensorType get() = app.sensor2.SensorRange.INSTANCE
internal val SensorSpeed: SensorType get() = app.sensor2.SensorSpeed.INSTANCE
internal val SensorStrides: SensorType get() = app.sensor2.SensorStrides.INSTANCE
internal val SensorTemperature: SensorType get() = app.sensor2.SensorTemperature.INSTANCE

/**
 * Whether an adapter of this connection can be sent data: serial links (classic Bluetooth, USB)
 * and Bluetooth LE characteristics take writes; ANT+, the phone's own sensors and network sources
 * are only read.
 */
internal val ConnectionType.supportsWrite: Boolean
    get() = this == ConnectionType.BLUETOOTH_3 || this == ConnectionType.BLUETOOTH_4 || this == ConnectionType.USB

/** The bytes of a request; SensorAdapterBridge reads them as `value`. */
internal val SensorRequest.value: ByteArray get() = data
