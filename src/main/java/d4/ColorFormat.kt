package d4

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb

/**
 * Java entry points for Compose colours. Compose's [Color] is a value class over a packed
 * `Long`, and most of its API is only reachable from Kotlin, so the Java composables pass colours
 * around as raw `long` values and go through these helpers.
 */
object ColorFormat {

    /** [Color.Black] as a packed value. */
    @JvmField
    val BLACK: Long = Color.Black.value.toLong()

    /** [Color.White] as a packed value. */
    @JvmField
    val WHITE: Long = Color.White.value.toLong()

    /** [Color.Transparent] as a packed value. */
    @JvmField
    val TRANSPARENT: Long = Color.Transparent.value.toLong()

    /** [Color.Unspecified] as a packed value: "no colour given, use the default". */
    @JvmField
    val UNSPECIFIED: Long = Color.Unspecified.value.toLong()

    /** The default colour argument of the text composables: [Color.Unspecified]. */
    @JvmField
    val DEFAULT: Long = UNSPECIFIED

    /** The Compose compiler's stability flag of the colour value class (0: stable). */
    @JvmField
    val stable: Int = 0

    /** Compose's rectangle shape (no rounding). */
    @JvmField
    val RECTANGLE: Shape = RectangleShape

    private fun color(packed: Long): Color = Color(packed.toULong())

    /** The colour of a 32-bit ARGB int. */
    @JvmStatic
    fun fromArgb(argb: Int): Long = Color(argb).value.toLong()

    /** The colour of an ARGB value given as a long, e.g. 0xFFE0E0E6. */
    @JvmStatic
    fun fromArgb(argb: Long): Long = Color(argb).value.toLong()

    /** The 32-bit ARGB int of a packed colour. */
    @JvmStatic
    fun toArgb(packed: Long): Int = color(packed).toArgb()

    /** The alpha (0..1) of a packed colour. */
    @JvmStatic
    fun alpha(packed: Long): Float = color(packed).alpha

    /** The same colour with its alpha replaced by [alpha] (0..1). */
    @JvmStatic
    fun withAlpha(alpha: Float, packed: Long): Long = color(packed).copy(alpha = alpha).value.toLong()

    /**
     * The same colour with its alpha replaced by [alpha] (0..1), for Kotlin callers that hold a
     * Compose [Color] (theme colours); the result is packed like the other members.
     */
    @JvmStatic
    fun withAlpha(alpha: Float, color: Color): Long = color.copy(alpha = alpha).value.toLong()

    /** Whether two packed colours are the same colour. */
    @JvmStatic
    fun same(first: Long, second: Long): Boolean = color(first) == color(second)

    /** Compose's text form of a colour, as printed by data-class toString(). */
    @JvmStatic
    fun toHexString(packed: Long): String = color(packed).toString()

    /** Relative luminance 0..1 of a packed colour. */
    @JvmStatic
    fun luminance(packed: Long): Float = color(packed).luminance()

    /** A new Compose paint. */
    @JvmStatic
    fun newPaint(): Paint = Paint()

    /** `modifier.graphicsLayer { block() }`. */
    @JvmStatic
    fun graphicsLayer(modifier: Modifier, block: Function1<*, *>): Modifier {
        @Suppress("UNCHECKED_CAST")
        val layerBlock = block as (GraphicsLayerScope) -> Unit
        return modifier.graphicsLayer(layerBlock)
    }

    /** A packed colour as a boxed Compose [Color] (for generic slots such as lambda arguments). */
    @JvmStatic
    fun box(packed: Long): Any = color(packed)

    /** The packed value of a boxed Compose [Color]. */
    @JvmStatic
    fun unbox(boxed: Any?): Long = (boxed as Color).value.toLong()
}
