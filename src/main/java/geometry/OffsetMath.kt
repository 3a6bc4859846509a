package geometry

import kotlin.math.roundToInt

/**
 * Arithmetic on offsets packed into one Long the way Compose packs them: the x value in the high
 * 32 bits and the y value in the low 32 bits (float bits for an offset, ints for a rounded one).
 */
object OffsetMath {

    /** The packed offset rounded to whole pixels, packed as an integer offset. */
    @JvmStatic
    fun round(packed: Long): Long {
        val x = Float.fromBits((packed shr 32).toInt()).roundToInt()
        val y = Float.fromBits(packed.toInt()).roundToInt()
        return (x.toLong() shl 32) or (y.toLong() and 0xffffffffL)
    }

    /** The packed offset with both of its components multiplied by [factor]. */
    @JvmStatic
    fun times(factor: Float, packed: Long): Long {
        val x = Float.fromBits((packed shr 32).toInt()) * factor
        val y = Float.fromBits(packed.toInt()) * factor
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
    }
}
