@file:JvmName("ColorSwatches")

package app.colorpicker

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.graphics.ColorConverter

/*
 * The colour squares of the colour picker, in the shape ColorPaletteRow draws them
 * (ColorConverter.SHAPE, a border around the selected one).
 */

/** [modifier] with a [width] dp border around it when [selected], as a selected colour is marked. */
@Composable
fun selectionBorder(modifier: Modifier, selected: Boolean, width: Float): Modifier =
    if (selected) {
        modifier.border(width.dp, MaterialTheme.colorScheme.onSurface, ColorConverter.SHAPE)
    } else {
        modifier
    }

/**
 * One square of [color] (32 dp, the height of a selectable ColorPaletteRow), bordered when
 * [selected]; a tap calls [onClick], a long press [onLongClick] when there is one.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColorSwatch(color: Int, selected: Boolean, onClick: () -> Unit, onLongClick: (() -> Unit)?) {
    Box(
        selectionBorder(
            Modifier.size(32.dp).background(Color(color), ColorConverter.SHAPE),
            selected,
            2f,
        ).combinedClickable(onLongClick = onLongClick, onClick = onClick)
    )
}
