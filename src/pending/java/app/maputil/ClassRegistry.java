/*
 * Static registry of classes. Its static initializer registers MapUtils and Directories when this
 * class is first initialized.
 */
package app.maputil;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class ClassRegistry {

    public static final HashMap<Class<?>, Set<Class<?>>> registry = new HashMap<>();

    static {
        new HashMap<>();
        register(MapUtils.class);
        register(Directories.class);
    }

    public static void register(Class<?> clazz) {
        synchronized (registry) {
            // Each class is added to the set under the Object.class key while the map's lock is
            // held. The LinkedHashSet keeps registration order and drops a class registered twice.
            Set<Class<?>> set = registry.computeIfAbsent(Object.class, k -> new LinkedHashSet<>());
            set.add(clazz);
        }
    }
}
