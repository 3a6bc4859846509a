package graphics

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor

/**
 * Compose graphics values under the names the compiled screen lambdas use.
 */
object GraphicsDefaults {

    /** A brush that paints with the one [color] (Compose's [SolidColor]). */
    @JvmStatic
    fun colorBrush(color: Color): Brush = SolidColor(color)

    /** Compose's [RectangleShape]: the plain rectangle of a background without rounded corners. */
    @JvmStatic
    val rectangleShape: Shape
        get() = RectangleShape
}
