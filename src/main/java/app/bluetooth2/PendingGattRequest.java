/*
 * Groups a payload with the BluetoothGatt handle and the callback handler it belongs to, all fixed
 * at construction.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothGatt;

import ble.gatt.GattCallbackHandler;

public final class PendingGattRequest {
    public final Object payload;
    public final BluetoothGatt gatt;
    public final GattCallbackHandler callback;

    public PendingGattRequest(Object payload, BluetoothGatt gatt, GattCallbackHandler callback) {
        this.payload = payload;
        this.gatt = gatt;
        this.callback = callback;
    }
}
