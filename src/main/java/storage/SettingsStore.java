package storage;

import app.locus.background.PaidStorage;

/**
 * The app's settings storage as the map view writes a setting into it (the plastic mode angle).
 */
public final class SettingsStore {

    /** The one store: it writes into the primary settings storage. */
    public static final SettingsStore instance = new SettingsStore();

    private SettingsStore() {
    }

    /** Stores {@code value} under {@code key} in the primary settings storage. */
    public void saveInt(int value, String key) {
        PaidStorage.prim.putPref(value, key);
    }
}
