package stepcounter

/**
 * The kind of step counter sensor to add once the activity-recognition permission is granted
 * (the device's own pedometer is [app.sensor.SensorType.INTERNAL_PEDOMETER]).
 */
typealias StepCounterSensor = app.sensor.SensorType
