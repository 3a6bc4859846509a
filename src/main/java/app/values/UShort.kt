/*
 * Wraps a signed Short but compares and prints it as unsigned 0 to 65535 by masking with 0xffff,
 * so -1 prints 65535. Equality and hash use the raw value.
 */
package app.values

class UShort(val data: Short) : Comparable<UShort> {
    override operator fun compareTo(other: UShort): Int {
        return (data.toInt() and 0xffff).compareTo(other.data.toInt() and 0xffff)
    }
    override fun equals(other: Any?): Boolean = other is UShort && data == other.data
    override fun hashCode(): Int = data.hashCode()
    override fun toString(): String = (data.toInt() and 0xffff).toString()
}
