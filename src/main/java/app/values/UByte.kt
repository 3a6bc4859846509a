/*
 * Wraps a signed Byte but compares and prints it as unsigned 0 to 255 by masking with 0xff, so
 * byte -1 prints 255.
 */
package app.values

class UByte(val data: Byte) : Comparable<UByte> {
    override operator fun compareTo(other: UByte): Int {
        return (data.toInt() and 0xff).compareTo(other.data.toInt() and 0xff)
    }
    override fun equals(other: Any?): Boolean = other is UByte && data == other.data
    override fun hashCode(): Int = data.hashCode()
    override fun toString(): String = (data.toInt() and 0xff).toString()
}
