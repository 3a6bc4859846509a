/*
 * Writes a byte array to one GATT characteristic as a queued operation, recording the bytes in the
 * sensor's raw capture before sending. On Android Tiramisu or newer it calls GattWriteCompat.write
 * and uses the status code it returns. Older versions set the value on the characteristic and call
 * writeCharacteristic. execute3 returns false when the write reports status 0, and otherwise
 * returns true after a warning.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import app.connection.SensorRawRecorder;
import app.dispatch20.PathUtils;
import app.gattcompat.GattWriteCompat;
import app.logformat.LogHelpers;
import app.logging.LogCategories;
import app.system.AndroidVersion;
import ble.gatt.GattOperation;
import ble.gatt.GattUtils;

import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.Arrays;

public final class WriteCharacteristicAction implements GattOperation {
    public final GattSessionBase owner;
    public final BluetoothGattCharacteristic characteristic;
    public final byte[] data;

    public WriteCharacteristicAction(GattSessionBase owner, BluetoothGattCharacteristic characteristic, byte[] data) {
        this.owner = owner;
        this.characteristic = characteristic;
        this.data = data;
    }

    @Override
    public final boolean execute3(BluetoothGatt gatt) {
        ILogger fallback = LoggerDefault.INSTANCE;
        LogCategory category = LogCategories.sensors;
        BluetoothGattCharacteristic finalChar = this.characteristic;
        byte[] finalData = this.data;
        if (category.minPriority.getValue() <= 3) {
            ILogger it = Logger.instance;
            if (it == null) {
                it = fallback;
            }
            String tag = Logger.buildTag(category, null);
            String description = GattUtils.describe(finalChar);
            int length = finalData.length;
            // Each byte becomes two upper-case hex digits, with negative bytes read as unsigned;
            // for example, the bytes 1 and -85 give "01AB".
            StringBuilder hex = new StringBuilder();
            int count = finalData.length;
            for (int i = 0; i < count; i++) {
                hex.append(String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(finalData[i])}, 1)));
            }
            String hexData = hex.toString();
            LogHelpers.debugAppend(
                    PathUtils.buildWithInt(length, "execute(), 'writeCharacteristic' for ", description, ", ", "b, data: ").toString(),
                    hexData, it, tag, null);
        }
        SensorInfo sensorInfo = this.owner.getSensorRef().sensor;
        String uuid = this.characteristic.getUuid().toString();
        // The bytes are recorded whether or not the request below succeeds.
        SensorRawRecorder.recordWrite(sensorInfo, uuid, this.data);
        BluetoothGattCharacteristic finalChar2 = this.characteristic;
        byte[] finalData2 = this.data;
        int writeResult;
        if (AndroidVersion.isTiramisuOrNewer) {
            writeResult = GattWriteCompat.write(gatt, finalChar2, finalData2);
        } else {
            // Older API levels send the value stored on the characteristic, so the value and the
            // write type are set first.
            finalChar2.setValue(finalData2);
            this.characteristic.setWriteType(1);
            if (gatt.writeCharacteristic(this.characteristic)) {
                writeResult = 0;
            } else {
                // A refused legacy write is reported as Integer.MAX_VALUE, which is the number the
                // warning then shows.
                writeResult = Integer.MAX_VALUE;
            }
        }
        // Status 0 is the only success; any nonzero value from either path returns true.
        if (writeResult == 0) {
            return false;
        }
        BluetoothGattCharacteristic finalChar3 = this.characteristic;
        byte[] finalData3 = this.data;
        if (category.minPriority.getValue() <= 5) {
            ILogger it2 = Logger.instance;
            ILogger logger = it2 != null ? it2 : fallback;
            String tag = Logger.buildTag(category, null);
            String description = GattUtils.describe(finalChar3);
            logger.warn(tag,
                    PathUtils.buildWithInt(finalData3.length, "execute(), 'writeCharacteristic' for ", description, ", ",
                    "b, request failed with ").append(writeResult).toString(), null);
            return true;
        }
        return true;
    }
}
