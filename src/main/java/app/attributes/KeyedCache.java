/*
 * Memoizes results under a string key that the given ResultHandler joins from the arguments, and
 * writes each entry to both store and recent. Both maps must be assigned before any call, or
 * lookups throw NullPointerException. A stored null counts as a miss, so getOrCompute runs its
 * computation again whenever the cached value is null.
 */
package app.attributes;

import java.util.Arrays;
import java.util.LinkedHashMap;

import app.core5.ResultHandler;

public final class KeyedCache {
    public LinkedHashMap store;
    // every hit and every write is recorded here as well
    public LinkedHashMap recent;

    public final Object getCached(ResultHandler keyHandler, Object... args) {
        String key = keyHandler.joinArgs(Arrays.copyOf(args, args.length));
        Object result = store.get(key);
        if (result != null) {
            recent.put(key, result);
        }
        return result;
    }

    public final Object getOrCompute(ResultHandler keyHandler, Object[] args, kotlin.jvm.functions.Function0 computation) {
        // The arguments are joined into a key twice, once for the lookup and once in putCached, so
        // joinArgs must give the same key for the same arguments.
        Object cached = getCached(keyHandler, Arrays.copyOf(args, args.length));
        if (cached == null) {
            Object value = computation.invoke();
            putCached(keyHandler, Arrays.copyOf(args, args.length), value);
            return value;
        }
        return cached;
    }

    public final void putCached(ResultHandler keyHandler, Object[] args, Object result) {
        String key = keyHandler.joinArgs(Arrays.copyOf(args, args.length));
        store.put(key, result);
        recent.put(key, result);
    }
}
