package app.collections

/**
 * Ordered list of distinct primitive longs (the recent-city ids of the offline address search).
 * Callers keep the values distinct: they check [contains] before [add]. Readers and writers may use
 * [values] directly; only the first [size] entries are valid, so a caller that shifts [values]
 * itself first calls [ensureCapacity] and then raises [size].
 */
class LongSet @JvmOverloads constructor(capacity: Int = 16) {

    @JvmField
    var values: LongArray = LongArray(maxOf(capacity, 0))

    @JvmField
    var size: Int = 0

    /** Grows [values] (keeping its content) so that it holds at least [capacity] entries. */
    fun ensureCapacity(capacity: Int) {
        if (capacity > values.size) {
            values = values.copyOf(maxOf(capacity, values.size + (values.size shr 1) + 1))
        }
    }

    fun add(value: Long) {
        ensureCapacity(size + 1)
        values[size++] = value
    }

    fun get(index: Int): Long {
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("Index $index, size $size")
        }
        return values[index]
    }

    fun indexOf(value: Long): Int {
        for (i in 0 until size) {
            if (values[i] == value) {
                return i
            }
        }
        return -1
    }

    operator fun contains(value: Long): Boolean = indexOf(value) >= 0

    /** Removes [value] wherever it occurs, keeping the order of the rest; false when absent. */
    fun removeValue(value: Long): Boolean {
        var kept = 0
        for (i in 0 until size) {
            if (values[i] != value) {
                values[kept++] = values[i]
            }
        }
        val removed = kept != size
        size = kept
        return removed
    }

    /** A new set of the entries from [fromIndex] (inclusive) to [toIndex] (exclusive, capped at [size]). */
    fun slice(fromIndex: Int, toIndex: Int): LongSet {
        val end = minOf(toIndex, size)
        val result = LongSet(maxOf(end - fromIndex, 0))
        for (i in fromIndex until end) {
            result.add(values[i])
        }
        return result
    }

    fun isEmpty(): Boolean = size == 0

    fun clear() {
        size = 0
    }

    override fun toString(): String = values.copyOf(size).contentToString()
}
