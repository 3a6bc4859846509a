package ble.gatt;

import android.bluetooth.BluetoothGatt;

/**
 * Deferred BLE GATT operation. Operations are queued and executed one at a time.
 */
public interface GattOperation {
    /**
     * Execute this GATT operation.
     * @param gatt active Android BluetoothGatt handle
     * @return true if the operation is already finished and the next queued one may run
     */
    boolean execute3(BluetoothGatt gatt);
}
