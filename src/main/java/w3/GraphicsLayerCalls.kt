package w3

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer

/**
 * Compose's graphics-layer modifier under the short name the search list items call
 * (`a(modifier) { alpha = … }`). [w3.a_2] holds the composed modifiers under the same name.
 */
object GraphicsLayerCalls {

    /** [modifier] drawn in its own layer, set up by [block] (alpha, scale, translation, …). */
    @JvmStatic
    fun a(modifier: Modifier, block: GraphicsLayerScope.() -> Unit): Modifier = modifier.graphicsLayer(block)
}
