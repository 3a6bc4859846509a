package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import app.ui6.RichTextComponents

/**
 * Swatch of [currentColor] (an ARGB int); a click calls [onClick]. While not [widgetEnabled] the
 * swatch is dimmed and neither ripple nor click is applied.
 */
@Composable
fun ColorPreviewWidget(
    currentColor: Int,
    widgetEnabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier
            .alpha(if (widgetEnabled) 1f else 0.38f)
            .clickable(enabled = widgetEnabled, onClick = onClick)
    ) {
        RichTextComponents.ColorPreview(currentColor)
    }
}
