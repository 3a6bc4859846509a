/*
 * Holds a single static ConcurrentHashMap shared by all code that uses this class.
 */
package app.maputil;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ClassCache {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();
}
