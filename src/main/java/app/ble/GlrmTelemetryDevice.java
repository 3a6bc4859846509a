/*
 * Reads sensor values from BLE scan advertisements rather than from a connection. The manufacturer
 * data of each scan result is parsed by its length, either into battery voltage, pitch and roll or
 * into the minimum and maximum temperatures. The first valid advert seen while the state is not
 * TRACKING_DATA reports the device as connected, with its name and address. Values go into the
 * four ConfiguredSensor fields and the inherited battery status, which createHandlers exposes as
 * the sensor list.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import app.binary.ByteArrayReader;
import app.binary.ByteOrder2;

import app.bluetooth3.ConfiguredSensor;
import app.bluetooth3.ConnectionState;
import app.bluetooth3.SensorValue;

import app.bluetooth2.BleScanner;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.sensor.SensorController;

import app.context.FormatUtils;


import kotlin.ranges.RangesKt;

import app.logging.LogCategories;

import weltatra.android.locus.R;

public final class GlrmTelemetryDevice extends BleScanner {

    /**
     * Always true, so useDeviceFilter always reports that the device filter is used.
     */
    public final boolean deviceFilter;
    public final ConfiguredSensor pitchSensor;
    public final ConfiguredSensor temperatureMinSensor;
    public final ConfiguredSensor temperatureMaxSensor;
    public final ConfiguredSensor rollSensor;

    public GlrmTelemetryDevice(SensorController sensorController) {
        super(sensorController);
        deviceFilter = true;
        pitchSensor = new ConfiguredSensor(5, 9);
        temperatureMinSensor = new ConfiguredSensor(R.string.sen_temperature_min, false, false);
        temperatureMaxSensor = new ConfiguredSensor(R.string.sen_temperature_max, false, false);
        rollSensor = new ConfiguredSensor(false, 5);
    }

    @Override
    public final boolean useDeviceFilter() {
        return deviceFilter;
    }

    @Override
    public final void onDeviceResult(ScanResult result) {
        // update device & parse
        BluetoothDevice device = result.getDevice();
        ScanRecord scanRecord = result.getScanRecord();
        byte[] bytes;
        // A missing scan record or missing raw bytes is treated as an empty advert, which leads to
        // the debug log below.
        if (scanRecord == null || (bytes = scanRecord.getBytes()) == null) {
            bytes = new byte[0];
        }
        AdvertManufacturerData data = new AdvertManufacturerData(bytes);
        // An empty manufacturer payload means this result holds no data to parse.
        if (((byte[]) data.byteArray).length != 0) {
            // update state
            if (this.stateFlow.getValue() != ConnectionState.TRACKING_DATA) {
                String name = device.getName();
                String address = device.getAddress();
                onDeviceConnected(name, address);
            }

            // parse payload
            ConfiguredSensor battery = getBatteryStatus();
            byte[] payload = (byte[]) data.byteArray;
            ByteArrayReader reader = new ByteArrayReader(payload);
            reader.byteOrder = ByteOrder2.LITTLE_ENDIAN;
            int length = ((byte[]) data.byteArray).length;
            // Two layouts are accepted by exact length: 21 bytes carry voltage, pitch and roll
            // starting at offset 10, and 23 bytes carry temperatures at offsets 10 and 16. Any
            // other length returns before notifyDataChanged, though the connected state may
            // already have been reported.
            if (length != 21) {
                // unsupported payload - skip silently
                if (length != 23) {
                    return;
                }
                reader.position = 10L;
                // Values are little-endian shorts in sixteenths, e.g. raw 400 gives 25.0.
                temperatureMaxSensor.setValue(reader.readShort() / 16.0F);
                reader.position = 16L;
                temperatureMinSensor.setValue(reader.readShort() / 16.0F);
            } else {
                reader.position = 10L;
                // The voltage short is in thousandths, e.g. 2860 gives 2.86 V. That maps to (0.31
                // / 0.61) × 100 = 50.8, which truncates to 50 %. Readings outside the range are
                // clamped to 0 or 100.
                double voltage = reader.readShort() / 1000.0;
                // battery level mapped linearly from 2.55 V (0 %) to 3.16 V (100 %)
                battery.setValue(RangesKt.coerceIn((int) ((voltage - 2.55) / 0.6100000000000003 * 100.0), 0, 100));
                // The battery options text is the voltage formatted with 3 passed as the decimal
                // count, followed by " V".
                battery.options = FormatUtils.formatDecimal(voltage, 3).concat(" V");
                // Pitch and roll are read one after the other following the voltage, with no
                // repositioning, and use the same divide-by-16 scaling.
                pitchSensor.setValue(reader.readShort() / 16.0F);
                rollSensor.setValue(reader.readShort() / 16.0F);
            }
            notifyDataChanged();
            return;
        }

        // if data are not valid
        LogCategory lc = LogCategories.sensors;
        if (lc.level.priority <= 3) {
            ILogger me = Logger.instance;
            (me == null ? LoggerDefault.INSTANCE : me)
                    .debug(Logger.buildTag(lc, null), "onDeviceScanned(), parsed data are not valid", null);
        }
    }

    @Override
    public final SensorValue[] createHandlers() {
        // The battery status comes from the parent class and is listed after the four sensors
        // declared here.
        return new SensorValue[]{
                pitchSensor,
                temperatureMinSensor,
                temperatureMaxSensor,
                rollSensor,
                getBatteryStatus(),
        };
    }
}
