/*
 * Holds the client characteristic configuration descriptor UUID, whose presence marks a
 * characteristic for notification setup.
 */
package ble.gatt;

import java.util.Objects;
import java.util.UUID;

public enum StandardUuid {
    CLIENT_CHARACTERISTIC_CONFIG(Objects.requireNonNull(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")));

    public final UUID uuid;

    StandardUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
