package app.bottombar

import app.bluetooth3.SensorValue

/**
 * True when the sensor value holds a reading that is still valid: updated at least once and
 * within its validity time (the same check SensorValue.dispatch makes before it hands a value on).
 */
fun SensorValue.hasValue(): Boolean = lastUpdate > 0L && isValid()
