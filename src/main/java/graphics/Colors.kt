package graphics

import androidx.compose.ui.graphics.Color

/**
 * Plain colours of the app's compiled layout code: [LIGHT] text on [DARK], see-through
 * backgrounds ([withAlpha]).
 */
object Colors {

    /** Light colour: text and marks on dark backgrounds. */
    val LIGHT: Color = Color.White

    /** Dark colour: backgrounds of light text. */
    val DARK: Color = Color.Black

    /** [color] with its alpha set to [alpha] (0: transparent, 1: opaque). */
    fun withAlpha(alpha: Float, color: Color): Color = color.copy(alpha = alpha)
}
