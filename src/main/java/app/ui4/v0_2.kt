package app.ui4

import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Compose's size modifiers in the compiled form that the search screens' bars call.
 */
object v0_2 {

    /**
     * `modifier.heightIn(min = minHeight.dp)`, the compiled `heightIn$default` with the maximum
     * left at its default ([defaults] 2).
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun w(modifier: Modifier, minHeight: Float, defaults: Int): Modifier = modifier.heightIn(min = minHeight.dp)
}
