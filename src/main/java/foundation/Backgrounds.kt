package foundation

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** Compose's background modifier, called as a function of the modifier it extends. */
object Backgrounds {

    /** `modifier.background(color, shape)`. */
    @JvmStatic
    fun background(modifier: Modifier, color: Color, shape: Shape): Modifier =
        modifier.background(color, shape)
}
