/*
 * Exposes a single final Object, lock, for callers to synchronize on.
 */
package app.camera4;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class SessionLockHolder {

    public final Object lock = new Object();

    public SessionLockHolder() {
        new LinkedHashMap<>();
        new LinkedHashSet<>();
    }
}
