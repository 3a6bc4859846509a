package ble.gatt;

import java.util.Objects;
import java.util.UUID;

/**
 * GATT characteristics the sensor sessions read or subscribe to: the standard Bluetooth SIG
 * 16-bit assigned numbers placed on the common base UUID (the same values BtConnManagerLe uses).
 */
public enum CharacteristicUuid {
    /** Device Name (0x2A00): the sensor's own name. */
    DEVICE_NAME(Objects.requireNonNull(UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb"))),
    /** Battery Level (0x2A19): one unsigned byte, percent. */
    BATTERY_LEVEL(Objects.requireNonNull(UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"))),
    /** Manufacturer Name String (0x2A29). */
    MANUFACTURER_NAME(Objects.requireNonNull(UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb"))),
    /** Heart Rate Measurement (0x2A37). */
    HEART_RATE_MEASUREMENT(Objects.requireNonNull(UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb"))),
    /** CSC Measurement (0x2A5B): cumulative wheel / crank revolutions of a speed and cadence sensor. */
    CSC_MEASUREMENT(Objects.requireNonNull(UUID.fromString("00002a5b-0000-1000-8000-00805f9b34fb"))),
    /** Cycling Power Measurement (0x2A63). */
    PWR_MEASUREMENT(Objects.requireNonNull(UUID.fromString("00002a63-0000-1000-8000-00805f9b34fb")));

    public final UUID uuid;

    CharacteristicUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
