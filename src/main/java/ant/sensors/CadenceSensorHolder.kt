package ant.sensors

import app.bluetooth3.SensorHandler
import app.bluetooth3.SensorValue

/**
 * What a device's event updates: the value it sets and the handler that owns the value
 * (BikePowerService keeps one as its cadence listener; MultiActionListener builds it as
 * AntCallback(sensor, page)).
 */
class CadenceSensorHolder(
    @JvmField val sensorValue: SensorValue,
    @JvmField val sensorHandler: SensorHandler,
)
