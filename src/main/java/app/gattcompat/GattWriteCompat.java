package app.gattcompat;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Characteristic write through the API 33 call that takes the value directly and returns a status
 * code (BluetoothStatusCodes.SUCCESS = 0) instead of a boolean.
 */
public final class GattWriteCompat {

    private GattWriteCompat() {
    }

    /**
     * Writes data to the characteristic without response, like the pre-33 path of the callers
     * (setValue, WRITE_TYPE_NO_RESPONSE, writeCharacteristic). Returns the platform status code.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @SuppressWarnings("MissingPermission")
    public static int write(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) {
        return gatt.writeCharacteristic(characteristic, data, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }
}
