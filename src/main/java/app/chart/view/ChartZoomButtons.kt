package app.chart.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material.icons.filled.ZoomOut
import androidx.compose.material3.Icon
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Visible part of a chart's X axis held in this state, or null when the whole axis is shown.
 * Anything else than a float range in the state reads as null.
 */
@Suppress("UNCHECKED_CAST")
var MutableState<*>.range: ClosedFloatingPointRange<Float>?
    get() = value as? ClosedFloatingPointRange<Float>
    set(value) {
        (this as MutableState<Any?>).value = value
    }

/**
 * Zoom-in and zoom-out buttons of a chart. They change the visible range held in [chartState]
 * (null: the whole [fullRange]): zoom in halves the visible width, zoom out doubles it (and shows
 * the whole axis again once it reaches the full width). The value that [getCenter] returns keeps
 * its relative place in the visible range, and the range always stays inside [fullRange].
 */
@Composable
fun ChartZoomButtons(
    chartState: MutableState<*>,
    fullRange: ClosedFloatingPointRange<Float>,
    getCenter: () -> Double,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        SmallFloatingActionButton(onClick = {
            chartState.range = zoomRange(chartState.range, fullRange, getCenter(), 0.5)
        }) {
            Icon(imageVector = Icons.Default.ZoomIn, contentDescription = null)
        }
        Spacer(modifier = Modifier.height(8.dp))
        SmallFloatingActionButton(onClick = {
            chartState.range = zoomRange(chartState.range, fullRange, getCenter(), 2.0)
        }) {
            Icon(imageVector = Icons.Default.ZoomOut, contentDescription = null)
        }
    }
}

/**
 * The [visible] range (null: [full]) scaled by [factor] around [center]: the center keeps its
 * fraction of the width, and the start is clamped so the range stays inside [full]. The width
 * never drops below a thousandth of the full width; a width reaching the full width gives null.
 * With full 0..100, visible 10..20, center 15 and factor 2, the result is 5..25.
 */
private fun zoomRange(
    visible: ClosedFloatingPointRange<Float>?,
    full: ClosedFloatingPointRange<Float>,
    center: Double,
    factor: Double
): ClosedFloatingPointRange<Float>? {
    val fullStart = full.start.toDouble()
    val fullEnd = full.endInclusive.toDouble()
    val fullWidth = fullEnd - fullStart
    val current = visible ?: full
    val start = current.start.toDouble()
    val width = current.endInclusive.toDouble() - start
    val newWidth = (width * factor).coerceAtLeast(fullWidth / 1000.0)
    if (newWidth >= fullWidth || width <= 0.0) {
        return null
    }
    val focus = center.coerceIn(start, start + width)
    val newStart = (focus - (focus - start) / width * newWidth).coerceIn(fullStart, fullEnd - newWidth)
    return newStart.toFloat()..(newStart + newWidth).toFloat()
}
