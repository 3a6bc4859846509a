/*
 * Wraps an Int read as unsigned. toString widens it to Long and masks it, so -1 prints 4294967295.
 */
package app.values

class UInt(val data: Int) : Comparable<UInt> {
    override operator fun compareTo(other: UInt): Int {
        // Flipping the sign bit makes signed order match unsigned order: -1 (0xFFFFFFFF) becomes
        // Int.MAX_VALUE and sorts above 1.
        return (data xor Int.MIN_VALUE).compareTo(other.data xor Int.MIN_VALUE)
    }
    override fun equals(other: Any?): Boolean = other is UInt && data == other.data
    override fun hashCode(): Int = data.hashCode()
    override fun toString(): String = (data.toLong() and 0xffffffffL).toString()
}
