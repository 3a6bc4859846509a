package ble.gatt;

import java.util.Objects;
import java.util.UUID;

/**
 * GATT services of the sensors the app talks to: the Bluetooth SIG 16-bit assigned numbers placed
 * on the common base UUID, and the Nordic UART Service (the same services whose characteristics
 * {@link CharacteristicUuid} lists).
 */
public enum StandardService {
    /** Generic Access (0x1800): holds the Device Name characteristic. */
    GENERIC_ACCESS(Objects.requireNonNull(UUID.fromString("00001800-0000-1000-8000-00805f9b34fb"))),
    /** Device Information (0x180A): manufacturer name and other device strings. */
    DEVICE_INFORMATION(Objects.requireNonNull(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"))),
    /** Heart Rate (0x180D). */
    HEART_RATE(Objects.requireNonNull(UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"))),
    /** Battery (0x180F): holds the Battery Level characteristic. */
    BATTERY(Objects.requireNonNull(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"))),
    /** Running Speed and Cadence (0x1814). */
    RUNNING_SPEED_AND_CADENCE(Objects.requireNonNull(UUID.fromString("00001814-0000-1000-8000-00805f9b34fb"))),
    /** Cycling Speed and Cadence (0x1816). */
    CYCLING_SPEED_AND_CADENCE(Objects.requireNonNull(UUID.fromString("00001816-0000-1000-8000-00805f9b34fb"))),
    /** Cycling Power (0x1818). */
    CYCLING_POWER(Objects.requireNonNull(UUID.fromString("00001818-0000-1000-8000-00805f9b34fb"))),
    /** Nordic UART Service: text data of generic BLE receivers (NMEA sentences and the like). */
    NORDIC_UART(Objects.requireNonNull(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")));

    public final UUID uuid;

    StandardService(UUID uuid) {
        this.uuid = uuid;
    }
}
