package app.util

/**
 * True when bit number [bit] (0 = lowest) of this value is set, e.g. a GATT flags or properties
 * byte: `0b0101.hasFlag(2)` is true, `0b0101.hasFlag(1)` false.
 */
fun Int.hasFlag(bit: Int): Boolean = (this shr bit) and 1 != 0
