package uikit

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.offset

/**
 * A surface of a map panel: the panel's [content] on the theme's surface colour, inside
 * [padding]. An [elevated] panel casts a shadow over the map; a flat one lies in its container.
 * While [content] emits nothing the panel takes no room (the padding too), so the map stays
 * uncovered while the panel has nothing to show.
 */
@Composable
fun PanelSurface(padding: Dp, elevated: Boolean, content: @Composable () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth().animateContentSize(),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = if (elevated) padding else Dp(0f)
    ) {
        Layout(content = content) { measurables, constraints ->
            if (measurables.isEmpty()) {
                return@Layout layout(0, 0) {}
            }
            val pad = padding.roundToPx()
            val inner = constraints.offset(-2 * pad, -2 * pad)
            val placeables = measurables.map { it.measure(inner) }
            val width = (placeables.maxOf { it.width } + 2 * pad)
                .coerceIn(constraints.minWidth, constraints.maxWidth)
            // children are stacked like in a Box
            val height = (placeables.maxOf { it.height } + 2 * pad)
                .coerceIn(constraints.minHeight, constraints.maxHeight)
            layout(width, height) {
                placeables.forEach { it.place(pad, pad) }
            }
        }
    }
}
