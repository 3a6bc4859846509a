package app.registry;

import java.util.concurrent.ConcurrentHashMap;

public abstract class RegistryConstants {

    /**
     * Always 0, assigned once in the static initializer.
     */
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        // map is created on class init and not kept
        new ConcurrentHashMap<>();
    }
}
