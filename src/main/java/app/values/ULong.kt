/*
 * Wraps a Long read as unsigned. Comparison flips the sign bit as UInt does, and toString handles
 * values with the top bit set through the halving division below.
 */
package app.values

class ULong(val data: Long) : Comparable<ULong> {
    override operator fun compareTo(other: ULong): Int {
        return (data xor Long.MIN_VALUE).compareTo(other.data xor Long.MIN_VALUE)
    }
    override fun equals(other: Any?): Boolean = other is ULong && data == other.data
    override fun hashCode(): Int = data.hashCode()
    override fun toString(): String = toUnsignedString(data)

    companion object {
        @JvmStatic
        fun areEqual(first: Long, second: Long): Boolean = first == second

        // Negative values are read as unsigned: halve first so the quotient fits a signed long.
        @JvmStatic
        fun toUnsignedString(value: Long): String {
            if (value >= 0L) {
                return value.toString(10)
            }
            var quotient = (value ushr 1) / 10L shl 1
            var remainder = value - quotient * 10L
            // Halving drops the low bit, so remainder can land in 10..19 and one ten moves into
            // the quotient. For -1, quotient 1844674407370955160 with remainder 15 becomes
            // 1844674407370955161 and 5, which prints 18446744073709551615.
            if (remainder >= 10L) {
                remainder -= 10L
                quotient += 1L
            }
            return quotient.toString(10) + remainder.toString(10)
        }
    }
}
