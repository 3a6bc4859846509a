/*
 * Static helpers that turn GATT UUIDs into readable names and short hex forms into full UUID
 * strings. Lookups scan the enum constants linearly, so unknown UUIDs fall back to null or the raw
 * UUID text.
 */
package ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.util.Locale;
import java.util.UUID;

public abstract class GattUtils {

    /**
     * Kotlin Regex.matches checks the whole input, so these accept exactly four or eight lowercase
     * hex digits.
     */
    public static final Regex shortUuidPattern = new Regex("[0-9a-f]{4}");
    public static final Regex fullUuidPattern = new Regex("[0-9a-f]{8}");

    /**
     * Linear scan of the StandardService constants. Returns null when no entry has this UUID.
     */
    public static StandardService findByUuid(UUID uuid) {
        for (StandardService entry : StandardService.values()) {
            if (entry.uuid.equals(uuid)) {
                return entry;
            }
        }
        return null;
    }

    public static String describe(BluetoothGattCharacteristic characteristic) {
        CharacteristicUuid known = null;
        for (CharacteristicUuid entry : CharacteristicUuid.values()) {
            if (entry.uuid.equals(characteristic.getUuid())) {
                known = entry;
                break;
            }
        }
        if (known != null) {
            String name = known.name();
            if (name != null) {
                return name;
            }
        }

        return characteristic.getUuid().toString();
    }

    public static String toFullUuid(String uuid) {
        String lower = StringsKt.trim(uuid).toString().toLowerCase(Locale.ROOT);
        String value = StringsKt.removePrefix(lower, "0x");

        // Input is trimmed, lowercased and stripped of a 0x prefix first; for example "0X1234"
        // becomes "1234" and returns "00001234-0000-1000-8000-00805f9b34fb".
        if (shortUuidPattern.matches(value)) {
            return "0000" + value + "-0000-1000-8000-00805f9b34fb";
        }
        if (fullUuidPattern.matches(value)) {
            return value.concat("-0000-1000-8000-00805f9b34fb");
        }

        // invalid value results in null
        Object result;
        // Anything else must parse as a UUID; its canonical form is returned, or null when parsing
        // throws.
        try {
            result = UUID.fromString(value).toString();
        } catch (Throwable e) {
            result = new kotlin.Result.Failure(e);
        }
        return (String) (result instanceof kotlin.Result.Failure ? null : result);
    }
}
