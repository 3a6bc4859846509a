@file:JvmName("AvatarColors")

package app.ui6

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix

/**
 * The colour filters of AvatarKt's images, for the Java caller (Color is a value class whose
 * members Java cannot call). The tint comes from the image's tint function
 * ([ContentHolder.getEnd]) as a boxed Color, or null for no tint.
 */

private fun asColor(color: Any): Color = when (color) {
    is Color -> color
    is Long -> Color(color.toULong())
    else -> throw IllegalArgumentException("not a colour: $color")
}

/** True when [color] is given and is Color.Unspecified (which, like null, means no tint). */
fun isUnspecified(color: Any?): Boolean = color != null && asColor(color) == Color.Unspecified

/** The tint filter of [color]: the image's shape drawn in the colour (blend mode SrcIn). */
fun tintFilter(color: Any): ColorFilter = ColorFilter.tint(asColor(color), BlendMode.SrcIn)

/** The tint filter of a disabled image: [color] at alpha 0.38. */
fun dimmedTintFilter(color: Any): ColorFilter =
    ColorFilter.tint(asColor(color).copy(alpha = 0.38f), BlendMode.SrcIn)

/** A colour-matrix filter (4 x 5 [matrix], row by row), such as the one that dims untinted images. */
fun matrixFilter(matrix: FloatArray): ColorFilter = ColorFilter.colorMatrix(ColorMatrix(matrix))
