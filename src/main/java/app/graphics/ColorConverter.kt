package app.graphics

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.toArgb

/**
 * Conversions between the Android color ints and the packed Compose colors (the long a Compose
 * color is stored in), for callers that cannot use the Compose color type directly.
 */
object ColorConverter {

    /** Plain rectangle shape, for backgrounds without rounded corners. */
    @JvmField
    val SHAPE: Shape = RectangleShape

    /** Compose color (packed) of the ARGB color int. */
    @JvmStatic
    fun convert(argb: Int): Long = Color(argb).value.toLong()

    /** Same as [convert]. */
    @JvmStatic
    fun toPackedLong(argb: Int): Long = convert(argb)

    /** ARGB color int of the packed Compose color (0 for an unspecified color). */
    @JvmStatic
    fun toColorInt(color: Long): Int {
        val c = Color(color.toULong())
        return if (c == Color.Unspecified) 0 else c.toArgb()
    }

    /** Two floats packed in a long the way Compose packs an offset: [x] in the high half, [y] in the low half. */
    @JvmStatic
    fun pack(x: Float, y: Float): Long =
        (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)

    /** The Android bitmap behind the Compose image bitmap. */
    @JvmStatic
    fun toBitmap(image: ImageBitmap): Bitmap = image.asAndroidBitmap()
}
