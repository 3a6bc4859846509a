package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;

import app.context.AppContextHolder;

/**
 * Identifiers of this installation: a random UUID created on the first use and kept in the app's
 * private preferences, and a short form of it (its first eight hex digits, upper case) for
 * places where people read or type the id.
 */
public final class DeviceIds {

    private static final String PREFS_NAME = "device_ids";

    private static final String KEY_UUID = "KEY_S_DEVICE_UUID";

    private static volatile String uuid;

    private DeviceIds() {
    }

    /**
     * The installation's UUID (36 characters with dashes), created and stored on the first call.
     */
    public static String getUuid() {
        String value = uuid;
        if (value != null) {
            return value;
        }
        synchronized (DeviceIds.class) {
            if (uuid == null) {
                SharedPreferences prefs = AppContextHolder.getApp()
                        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                String stored = prefs.getString(KEY_UUID, null);
                if (stored == null || stored.isEmpty()) {
                    stored = UUID.randomUUID().toString();
                    prefs.edit().putString(KEY_UUID, stored).apply();
                }
                uuid = stored;
            }
            return uuid;
        }
    }

    /**
     * Short form of the UUID: its first eight hex digits in upper case.
     */
    public static String getShortId() {
        return getUuid().replace("-", "").substring(0, 8).toUpperCase(Locale.ROOT);
    }

    /** Same as {@link #getUuid()}. */
    public static String deviceIdUuid() {
        return getUuid();
    }

    /** Same as {@link #getShortId()}. */
    public static String deviceIdShort() {
        return getShortId();
    }

    /** Id of this device as the servers know it: the installation's UUID. */
    public static String getDeviceId() {
        return getUuid();
    }

    /** Unique id of this device: the installation's UUID. */
    public static String getDeviceUid2() {
        return getUuid();
    }

    /** Id of this user's installation as written to the app's info file: the short id. */
    public static String getUserId() {
        return getShortId();
    }
}
