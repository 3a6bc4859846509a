package app.util.bitset

/**
 * Yields the values of this set: the [heap] entries first, then the set bits
 * of [low] and [high] as offsets from [offset].
 */
fun BitSetState.values(): Sequence<Long> = sequence {
    val hi = high
    val base = offset
    val lo = low
    val tail = heap
    if (tail != null) {
        for (atoms in tail) yield(atoms)
    }
    // Bits of the low word stand for base + index
    if (lo != 0L) {
        for (i in 0 until 64) {
            if (lo and (1L shl i) != 0L) yield(base + i)
        }
    }
    // Bits of the high word stand for base + 64 + index
    if (hi != 0L) {
        for (i in 0 until 64) {
            if (hi and (1L shl i) != 0L) yield(base + i + 64L)
        }
    }
}
