package graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/** Shapes and colours of drawn outlines and backgrounds, for the app's compiled layout code. */
object OutlineBase {

    /** Plain rectangle (no rounded corners). */
    @JvmField
    val RECTANGLE_SHAPE: Shape = RectangleShape

    /** The colour of the 32-bit ARGB value [argb] (e.g. 0xFFFFCC00). */
    fun color(argb: Long): Color = Color(argb)
}
