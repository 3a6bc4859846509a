package app.ble

import android.bluetooth.BluetoothGattCharacteristic
import app.bluetooth2.GattSessionBase
import app.bluetooth3.ConfiguredSensor
import app.bluetooth3.MeasureSensor
import app.bluetooth3.SensorValue
import app.sensor.SensorController
import ble.gatt.CharacteristicUuid as GattCharacteristicUuid
import weltatra.android.locus.R
import sensor.SensorFlagsHandler
import sensor.SpeedCadenceHandler

/**
 * Bluetooth Cycling Power sensor implementation for BLE power meters and speed/cadence sensors.
 *
 * Handles Cycling Power Measurement and Cycling Speed and Cadence Measurement GATT
 * characteristics to extract power, power balance and cadence data. Supports both
 * standalone speed/cadence sensors and full cycling power meters with power measurement.
 *
 * BLE Characteristics Handled:
 * - Cycling Power Measurement
 * - Cycling Speed and Cadence Measurement, used only when the power meter has no crank data
 *
 * SensorValues Collected:
 * - Cranking Power
 * - Power Balance
 * - Cadence
 *
 */
public class CyclingPowerDevice(sensorController: SensorController) :
        GattSessionBase(sensorController) {
    /** MeasureSensor for Cranking Power. */
    private val powerBuffer = MeasureSensor(15)

    /** MeasureSensor for Power Balance. */
    private val balanceSource = MeasureSensor(R.string.sen_power_balance, 0)

    /** ConfiguredSensor for Cadence. */
    private val cadenceSource = ConfiguredSensor(false, 2)

    /** Handler for Cycling Power Flags characteristic. */
    private val powerDecoder = SensorFlagsHandler(powerBuffer, balanceSource, cadenceSource)

    /**
     * Handler for Cycling Speed and Cadence Measurement characteristic.
     * This decoder is used only if the crank is not available
     */
    private val cscDecoder =
            SpeedCadenceHandler(
                    cadenceSource,
                    ConfiguredSensor(false, false),
                    sensorController.sensor.getCircumference()
            )

    /** Characteristics to use in Cycling Power device */
    public override fun getRequiredCharacteristics() =
            arrayOf(
                    GattCharacteristicUuid.PWR_MEASUREMENT,
                    GattCharacteristicUuid.CSC_MEASUREMENT
            )

    /**
     * Processes Cycling Power and Speed/Cadence characteristic updates.
     *
     * For Cycling Power Measurement, uses the flag handler to extract power and dynamics. For
     * Cycling Speed and Cadence, uses a specialized handler that combines wheel and crank data.
     *
     * @param characteristic Updated GATT characteristic.
     * @param data Raw characteristic byte data.
     * @return `true` if handled, `false` otherwise.
     */
    public override fun handleCharacteristic2(characteristic: BluetoothGattCharacteristic, data: ByteArray): Boolean {
        // An unknown characteristic returns false before notifyChanged, so listeners are not told
        // about data this device did not consume.
        when (characteristic.uuid) {
            GattCharacteristicUuid.PWR_MEASUREMENT.uuid -> {
                // Handle flags and call callbacks
                powerDecoder.handleMeasurement(characteristic, data)
            }
            GattCharacteristicUuid.CSC_MEASUREMENT.uuid -> {
                // If there is no Cranking Property from Cycling Power
                if (!powerDecoder.hasCrank) {
                    // Handle CSC flags and call callbacks
                    cscDecoder.handleMeasurement(characteristic, data)
                }
            }
            else -> return false
        }
        // This runs for every recognised characteristic, including a CSC measurement that was
        // ignored because crank data is present.
        notifyDataChanged()
        return true
    }

    /**
     * Returns all sensor value containers for this device.
     *
     * Includes power, balance and cadence values.
     *
     * @return Array of all CyclingPower values
     */
    override fun getRequiredValues(): Array<SensorValue> = arrayOf(powerBuffer, balanceSource, cadenceSource)
}
