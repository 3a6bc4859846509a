/*
 * Lazy log text for a characteristic callback, built only when invoke is called, naming the
 * characteristic through GattUtils.describe.
 */
package ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

public final class CharacteristicLogMessage implements kotlin.jvm.functions.Function0 {

    public final BluetoothGattCharacteristic characteristic;
    public final int type;

    public CharacteristicLogMessage(BluetoothGattCharacteristic characteristic, int type) {
        this.type = type;
        this.characteristic = characteristic;
    }

    @Override
    public final Object invoke() {
        // Type 0 names the changed callback; every other value names the read callback.
        return type != 0 ?
                "onCharacteristicRead(" + GattUtils.describe(characteristic) + ")" :
                "onCharacteristicChanged(" + GattUtils.describe(characteristic) + ")";
    }
}
