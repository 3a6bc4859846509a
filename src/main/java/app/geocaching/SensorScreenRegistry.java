package app.geocaching;

import java.util.HashMap;

/**
 * Global registry of sensors screens.
 */
public abstract class SensorScreenRegistry {
    /**
     * Key is screen id and value is screen model.
     */
    public static final HashMap<String, SensorScreenModel> screens = new HashMap<>();
}
