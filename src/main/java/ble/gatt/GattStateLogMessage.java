/*
 * Builds a log line lazily, only when invoked, for connection-state and MTU callbacks; kind picks
 * the format and the two int fields fill it in order.
 */
package ble.gatt;

import android.bluetooth.BluetoothGatt;

import app.bluetooth2.BleScanner;

public final class GattStateLogMessage implements kotlin.jvm.functions.Function0 {

    public final int kind;
    public final int firstValue;
    public final int secondValue;
    public final BluetoothGatt gatt;

    /**
     * Event form, always kind 1: firstValue holds the connection state and secondValue the status.
     * gatt is kept so invoke can read the bond state of its device.
     */
    public GattStateLogMessage(int firstValue, int secondValue, GattCallbackHandler sensor, BluetoothGatt gatt) {
        this.kind = 1;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.gatt = gatt;
    }

    public GattStateLogMessage(BluetoothGatt gatt, int firstValue, int secondValue, int kind) {
        this.kind = kind;
        this.gatt = gatt;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final Object invoke() {
        // Kind 0 formats a state callback, 1 adds the bond state name, and any other value, such
        // as 2, formats an MTU callback.
        switch (kind) {
            case 0:
                return "onConnectionStateChange("
                        + gatt + ", "
                        + firstValue + ", "
                        + secondValue + ")";
            case 1:
                String bondState = BleScanner.bondStateName(gatt.getDevice());
                return "connection state "
                        + firstValue
                        + ", status " + secondValue
                        + ", "
                        + bondState;
            default:
                return "onMtuChanged("
                        + gatt + ", "
                        + firstValue + ", "
                        + secondValue + ")";
        }
    }
}
