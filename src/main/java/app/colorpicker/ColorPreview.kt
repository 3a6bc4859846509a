@file:JvmName("ColorPreview")

package app.colorpicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.graphics.ColorConverter

/**
 * from its callers: the trailing square of the colour picker's alpha row (ColorPickerKt.alphaSlider
 * hands AlphaSwatchContent the current colour and the row's enabled flag): the colour, alpha
 * included, in the picker's swatch shape and size (ColorSwatches.ColorSwatch), faded as disabled
 * content is when the row is disabled. The row itself takes the click, so the square has none.
 */
@Composable
fun ColorPreviewSwatch(color: Int, enabled: Boolean) {
    Box(
        Modifier.size(32.dp)
            .alpha(if (enabled) 1f else 0.38f)
            .background(Color(color), ColorConverter.SHAPE)
    )
}
