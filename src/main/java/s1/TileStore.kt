package s1

import androidx.collection.LongSparseArray

/**
 * Values kept by a long key (a chat id, a tile key, a style id), in key order. [put] takes the
 * value first and the key second, as its users call it; [valueAt] walks the values by index.
 * [initialCapacity] sizes the store (its users pass null: the default size).
 */
class TileStore<V>(initialCapacity: Int? = null) {
    private val values = LongSparseArray<V?>(initialCapacity ?: 10)

    /** The value stored under [key], or null when there is none (or null was stored). */
    fun get(key: Long): V? = values.get(key)

    /** Stores [value] under [key], replacing what was there. */
    fun put(value: V?, key: Long) {
        values.put(key, value)
    }

    /** Removes the value of [key], if any. */
    fun remove(key: Long) {
        values.remove(key)
    }

    /** Number of keys stored. */
    fun size(): Int = values.size()

    /** The value at [index] (0 until [size]), in key order. */
    @Suppress("UNCHECKED_CAST")
    fun valueAt(index: Int): V = values.valueAt(index) as V

    /** Removes every key. */
    fun clear() {
        values.clear()
    }
}
