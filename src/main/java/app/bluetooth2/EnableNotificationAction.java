/*
 * Turns on notifications for one GATT characteristic as a queued operation. It enables local
 * notification delivery, then writes the enable value into the characteristic's client
 * configuration descriptor. execute3 returns false only when the stack accepted the descriptor
 * write request. A missing descriptor, a refused setCharacteristicNotification or a refused
 * writeDescriptor all return true, and each outcome is logged.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import app.dispatch20.PathUtils;
import app.logging.LogCategories;
import ble.gatt.GattOperation;
import ble.gatt.GattUtils;
import ble.gatt.StandardUuid;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

public final class EnableNotificationAction implements GattOperation {
    public final BluetoothGattCharacteristic characteristic;

    public EnableNotificationAction(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    @Override
    public final boolean execute3(BluetoothGatt gatt) {
        ILogger fallback = LoggerDefault.INSTANCE;
        // The client characteristic configuration descriptor is looked up first; without it,
        // nothing is requested from the stack at all.
        BluetoothGattDescriptor it = this.characteristic.getDescriptor(StandardUuid.CLIENT_CHARACTERISTIC_CONFIG.uuid);
        if (it == null) {
            LogCategory category = LogCategories.sensors;
            BluetoothGattCharacteristic finalChar = this.characteristic;
            if (category.minPriority.getValue() <= 3) {
                ILogger it2 = Logger.instance;
                (it2 != null ? it2 : fallback)
                        .debug(Logger.buildTag(category, null),
                        PathUtils.concat("execute(), 'getDescriptor' for ", GattUtils.describe(finalChar), ", not detected"),
                        null);
                // Whether or not this debug log is enabled, the missing-descriptor path ends in
                // true, here or at the final return.
                return true;
            }
        } else if (gatt.setCharacteristicNotification(this.characteristic, true)) {
            LogCategory category2 = LogCategories.sensors;
            BluetoothGattCharacteristic finalChar2 = this.characteristic;
            if (category2.minPriority.getValue() <= 3) {
                ILogger it3 = Logger.instance;
                (it3 == null ? fallback : it3)
                        .debug(Logger.buildTag(category2, null),
                        PathUtils.concat("execute(), 'setCharacteristicNotification' for ", GattUtils.describe(finalChar2),
                        ", true, request success"), null);
            }
            // The value is set on the descriptor object first, because writeDescriptor sends the
            // descriptor's current value.
            it.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            boolean result2 = gatt.writeDescriptor(it);
            BluetoothGattCharacteristic finalChar4 = this.characteristic;
            if (result2) {
                if (category2.minPriority.getValue() <= 3) {
                    ILogger it5 = Logger.instance;
                    (it5 != null ? it5 : fallback)
                            .debug(Logger.buildTag(category2, null),
                            PathUtils.concat("execute(), 'writeDescriptor' for ", GattUtils.describe(finalChar4),
                            ", true, request success"), null);
                }
                // This is the only place false is returned, after the stack accepted the write
                // request.
                return false;
            }
            // A refused descriptor write is logged as a warning and still returns true.
            if (category2.minPriority.getValue() <= 5) {
                ILogger it6 = Logger.instance;
                (it6 != null ? it6 : fallback)
                        .warn(Logger.buildTag(category2, null),
                        PathUtils.concat("execute(), 'writeDescriptor' for ", GattUtils.describe(finalChar4),
                        ", true, request failed"), null);
                return true;
            }
        } else {
            // If notification setup is refused, the descriptor write is skipped entirely.
            LogCategory category3 = LogCategories.sensors;
            BluetoothGattCharacteristic finalChar3 = this.characteristic;
            if (category3.minPriority.getValue() <= 5) {
                ILogger it4 = Logger.instance;
                (it4 != null ? it4 : fallback)
                        .warn(Logger.buildTag(category3, null),
                        PathUtils.concat("execute(), 'setCharacteristicNotification' for ", GattUtils.describe(finalChar3),
                        ", true, request failed"), null);
            }
        }
        return true;
    }
}
