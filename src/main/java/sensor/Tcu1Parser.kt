package sensor

import app.bluetooth3.ConfiguredSensor
import app.bluetooth3.MeasureSensor
import weltatra.android.locus.R

/**
 * Values of the first-generation Specialized (Levo) motor unit, TCU1.
 *
 * [app.ble.SpecializedSensor] decodes the TCU1 data frames and writes each data type into the
 * value of the same name here. The values that both generations report are handed in by the
 * sensor, so they are shared with [TcxParser] and exposed by the sensor; the others belong to
 * this generation.
 */
class Tcu1Parser(
    val motorTemperature: ConfiguredSensor,
    val batteryHealth: MeasureSensor,
    val batteryTemperature: ConfiguredSensor,
    val batteryChargeCycles: MeasureSensor,
    val speedUnit: ConfiguredSensor,
    val elevationGain: MeasureSensor,
    val elevationDescent: MeasureSensor,
    val gradient: MeasureSensor,
    /** Rider's pedal power (data type 0x0107, a Float): shown as a plain number. */
    val pedalPower: MeasureSensor = MeasureSensor(R.string.power, null, 0L, false, false, 112, 0),
    /** Crank cadence (data type 0x0104, a Float): shown as a plain number. */
    val cadence: MeasureSensor = MeasureSensor(R.string.cadence, null, 0L, false, false, 112, 0),
    /** Assist mode name (data type 0x0105): one of SpecializedSensor.levels or "--". */
    val controlMode: ConfiguredSensor = ConfiguredSensor(false, 0),
    /** Battery charge in percent (data type 0x010C). */
    val batteryCharge: MeasureSensor = MeasureSensor(R.string.battery_level, null, 300000L, false, false, 112, 1),
    /** Motor power in watts (data type 0x0004, an Int). */
    val power: MeasureSensor = MeasureSensor(0),
    /** Motor assistance in percent (data type 0x0002, an Int). */
    val assistPercent: MeasureSensor = MeasureSensor(R.string.assist_mode, null, 60000L, false, false, 112, 1),
)
