/*
 * Reads one GATT characteristic as a queued operation, optionally after a fixed pause. execute3
 * returns false when the stack accepts the read request and true when it refuses it, logging each
 * outcome.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import app.dispatch20.PathUtils;
import app.logging.LogCategories;
import ble.gatt.GattOperation;
import ble.gatt.GattUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

public final class ReadCharacteristicAction implements GattOperation {
    /**
     * Pause in milliseconds before the read. A value of 0 reads at once, and a negative value
     * makes Thread.sleep throw IllegalArgumentException.
     */
    public final long delayMs;
    public final BluetoothGattCharacteristic characteristic;

    public ReadCharacteristicAction(long delayMs, BluetoothGattCharacteristic characteristic) {
        this.delayMs = delayMs;
        this.characteristic = characteristic;
    }

    @Override
    public final boolean execute3(BluetoothGatt gatt) {
        try {
            ILogger fallback = LoggerDefault.INSTANCE;
            // The sleep blocks the thread that runs the operation, so a long delay holds up
            // everything else on that thread.
            Thread.sleep(this.delayMs);
            if (gatt.readCharacteristic(this.characteristic)) {
                LogCategory category = LogCategories.sensors;
                BluetoothGattCharacteristic finalChar = this.characteristic;
                if (category.minPriority.getValue() <= 3) {
                    ILogger it = Logger.instance;
                    (it != null ? it : fallback)
                            .debug(Logger.buildTag(category, null),
                            PathUtils.concat("execute(), 'readCharacteristic' for ", GattUtils.describe(finalChar),
                            ", request success"), null);
                }
                // This is the only place false is returned, after the read request was accepted.
                return false;
            }
            LogCategory category2 = LogCategories.sensors;
            BluetoothGattCharacteristic finalChar2 = this.characteristic;
            if (category2.minPriority.getValue() <= 5) {
                ILogger it2 = Logger.instance;
                (it2 != null ? it2 : fallback)
                        .warn(Logger.buildTag(category2, null),
                        PathUtils.concat("execute(), 'readCharacteristic' for ", GattUtils.describe(finalChar2),
                        ", request failed"), null);
            }
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception, such as an interrupted sleep, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
