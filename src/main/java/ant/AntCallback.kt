package ant

// The holder of a sensor value and its handler that a device's event updates (BikePowerService
// reads it as cadenceListener: sensorValue, sensorHandler); MultiActionListener builds it as
// AntCallback(sensor, handler).
typealias AntCallback = ant.sensors.CadenceSensorHolder
