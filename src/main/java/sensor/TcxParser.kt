package sensor

import app.bluetooth3.ConfiguredSensor
import app.bluetooth3.MeasureSensor
import weltatra.android.locus.R

/**
 * Values of the newer Specialized motor unit, TCX.
 *
 * [app.ble.SpecializedSensor] decodes each TCX frame (a big-endian parameter id and its payload)
 * and writes the value into the field of the same name here. The values that both generations
 * report are handed in by the sensor, so they are shared with [Tcu1Parser] and exposed by the
 * sensor; the others belong to this generation.
 */
class TcxParser(
    val motorTemperature: ConfiguredSensor,
    val batteryHealth: MeasureSensor,
    val batteryTemperature: ConfiguredSensor,
    val batteryChargeCycles: MeasureSensor,
    val speedUnit: ConfiguredSensor,
    val elevationGain: MeasureSensor,
    val elevationDescent: MeasureSensor,
    val gradient: MeasureSensor,
    /** Rider weight setting (parameter 0x001A, an Int clamped to 0..100). */
    val riderWeight: MeasureSensor = MeasureSensor(R.string.pref_units_weight, null, Long.MAX_VALUE, false, false, 112, 0),
    /** Assist mode name (parameter 0x008F): one of SpecializedSensor.levels or "--". */
    val controlMode: ConfiguredSensor = ConfiguredSensor(false, 0),
    /** Assisted speed limit (parameter 0x0093, an Int clamped to 0..300). */
    val speedLimit: MeasureSensor = MeasureSensor(R.string.speed_limit, null, Long.MAX_VALUE, false, false, 112, 0),
    /** Wheel size setting (parameter 0x0094, a Float). */
    val wheelSize: MeasureSensor = MeasureSensor(R.string.circumference, null, Long.MAX_VALUE, false, false, 112, 0),
    /** Parameter 0x0011, an Int clamped to 0..100. */
    val primarySensor: MeasureSensor = MeasureSensor(R.string.assist_mode, null, 60000L, false, false, 112, 1),
    /** Energy left in the battery (parameter 0x00B6, a Float). */
    val energyLeft: MeasureSensor = MeasureSensor(R.string.battery, null, 300000L, false, false, 112, 0),
    /** Battery charge in percent (parameter 0x00BF). */
    val batteryCharge: MeasureSensor = MeasureSensor(R.string.battery_level, null, 300000L, false, false, 112, 1),
    /** Motor assistance level (parameter 0x001C, an Int). */
    val motorAssist: MeasureSensor = MeasureSensor(R.string.assist_mode, null, 60000L, false, false, 112, 0),
    /** Front chainring setting (parameter 0x00F4, a Float). */
    val chainRingPrimary: MeasureSensor = MeasureSensor(R.string.bicycle_gear, null, Long.MAX_VALUE, false, false, 112, 0),
    /** Chainring of the assist gearing (parameter 0x00F5, a Float). */
    val chainRingAssist: MeasureSensor = MeasureSensor(R.string.bicycle_gear, null, Long.MAX_VALUE, false, false, 112, 0),
    /** Wattage of parameter 0x0155 (a Float; one raw unit is 100 W). */
    val wattage: MeasureSensor = MeasureSensor(R.string.power, null, Long.MAX_VALUE, false, false, 112, 0),
)
