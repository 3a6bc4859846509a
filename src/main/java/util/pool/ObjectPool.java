/*
 * Keeps a fixed-capacity stack of reusable objects: release pushes, acquire pops the most recent.
 * Capacity is 256 by default, or the constructor argument.
 */
package util.pool;

import util.ThrowHelpers;

/**
 * Simple fixed-size pool of object instances.
 */
public class ObjectPool {
    /**
     * Number of pooled objects; slots 0 to size - 1 are filled.
     */
    public int size;
    public final Object[] items;

    public ObjectPool() {
        items = new Object[256];
    }

    public ObjectPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            ThrowHelpers.illegalArgument("The max pool size must be > 0");
            // Ends this path for the compiler; if the helper ever returned, throw null would still
            // throw a NullPointerException.
            throw null;
        }
        items = new Object[maxPoolSize];
    }

    /**
     * Returns null when the pool is empty. The popped slot is cleared so the pool drops its
     * reference.
     */
    public Object acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            Object instance = items[lastPooledIndex];
            items[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    /**
     * When the pool is full the instance is silently dropped, and duplicates are not checked.
     */
    public void release(Object instance) {
        if (size < items.length) {
            items[size] = instance;
            size++;
        }
    }

    /**
     * Compares by identity: an instance already pooled goes through illegalState and returns
     * false, and a full pool also returns false.
     */
    public boolean tryRelease(Object instance) {
        for (int i = 0; i < size; i++) {
            if (items[i] == instance) {
                ThrowHelpers.illegalState("Already in the pool!");
                return false;
            }
        }
        if (size < items.length) {
            items[size] = instance;
            size++;
            return true;
        }
        return false;
    }
}
