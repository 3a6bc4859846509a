package app.geometry2

import androidx.compose.ui.geometry.Offset as ComposeOffset

/**
 * Compose's Offset between its packed form (x in the high 32 bits, y in the low 32 bits, as
 * [Offset] keeps it) and its boxed object, the form a State, an Animatable or a Function of Offset
 * holds. Java code can neither box nor unbox Compose's value class itself.
 */
object OffsetBoxes {

    /**
     * The boxed Compose Offset of the packed value; its packed value is the same bits.
     */
    @JvmStatic
    fun box(packed: Long): Any =
        ComposeOffset(Float.fromBits((packed ushr 32).toInt()), Float.fromBits(packed.toInt()))

    /**
     * The packed value of a boxed Compose Offset.
     */
    @JvmStatic
    fun packed(offset: Any): Long {
        val value = offset as ComposeOffset
        return (value.x.toRawBits().toLong() shl 32) or (value.y.toRawBits().toLong() and 0xFFFFFFFFL)
    }
}
