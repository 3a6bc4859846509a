package app.chart

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp
import app.sensor4.AltitudeType
import app.sensor4.SensorFormatter
import app.sensor4.SensorType
import app.sensor4.TrackChartDataset
import locus.api.objects.geoData.Track
import sensor.AxisType
import kotlin.math.abs

/**
 * Line chart of one track: the values of [types].first (left Y axis) and, when set, of
 * [types].second (right Y axis, scaled on its own) along the X axis [axisX] of [chartData].
 *
 * - [selection] is drawn as a vertical line; a tap selects the nearest point through [onSelect].
 * - [range] (or else [xRange]) limits the visible part of the X axis; with [zoomEnabled] and
 *   [onRangeChange] a pinch zooms and pans it, a double tap shows the whole track again (null).
 * - [showWaypoints] marks the track's waypoints at their nearest track point, [showSlopeColors]
 *   colours an altitude line by its slope, [showTitle] and [showLegend] add the type names.
 * - [axisYPaddings] is the room kept for the labels of the left and right axes, [maxLabels] the
 *   most labels an axis gets (5 when null).
 * - [scrollState] is the scroll of the screen around the chart; the chart only reacts to taps and
 *   two-finger gestures so that a one-finger drag keeps scrolling it.
 */
@Composable
fun TrackChart(
    track: Track,
    chartData: TrackChartDataset,
    axisX: AxisType,
    types: Pair<SensorType, SensorType?>,
    selection: SelectedLocation?,
    onSelect: ((SelectedLocation?) -> Unit)? = null,
    axisYPaddings: Pair<Dp, Dp> = 48.dp to 0.dp,
    showWaypoints: Boolean = false,
    showSlopeColors: Boolean = false,
    showLegend: Boolean = true,
    showTitle: Boolean = true,
    zoomEnabled: Boolean = true,
    range: ClosedFloatingPointRange<Float>? = null,
    onRangeChange: ((ClosedFloatingPointRange<Float>?) -> Unit)? = null,
    xRange: ClosedFloatingPointRange<Double>? = null,
    maxLabels: Int? = null,
    scrollState: ScrollState? = null,
    textColor: Color = Color.Unspecified,
    textSize: TextUnit = TextUnit.Unspecified,
    modifier: Modifier = Modifier,
) {
    val dark = isSystemInDarkTheme()
    val labelColor = if (textColor != Color.Unspecified) textColor else LocalContentColor.current
    val labelSize = if (textSize.isSpecified) textSize else 12.sp
    val density = LocalDensity.current
    val labelSizePx = with(density) { labelSize.toPx() }
    val paddingLeftPx = with(density) { axisYPaddings.first.toPx() }
    val paddingRightPx = with(density) { axisYPaddings.second.toPx() }

    val axis = chartData.getAxisValues(axisX)
    val primary = chartData.getValues(types.first)
    val secondary = types.second?.let { chartData.getValues(it) }

    // visible part of the X axis
    val fullStart = axis.min
    val fullEnd = axis.max
    val visible = range ?: xRange?.let { it.start.toFloat()..it.endInclusive.toFloat() } ?: (fullStart..fullEnd)
    val visibleState = rememberUpdatedState(visible)
    val onSelectState = rememberUpdatedState(onSelect)
    val onRangeState = rememberUpdatedState(onRangeChange)

    // waypoints at the index of their nearest track point
    val waypointIndices = remember(track, showWaypoints) {
        if (showWaypoints) nearestPointIndices(track) else emptyList()
    }

    Column(modifier = modifier) {
        if (showTitle) {
            Text(
                text = types.first.title.text,
                color = labelColor,
                fontSize = labelSize,
                modifier = Modifier.padding(bottom = 4.dp)
            )
        }
        Box(modifier = Modifier.fillMaxWidth().weight(1f, fill = true)) {
            var gestures = Modifier.pointerInput(axis, paddingLeftPx, paddingRightPx) {
                detectTapGestures(
                    onDoubleTap = {
                        if (zoomEnabled) {
                            onRangeState.value?.invoke(null)
                        }
                    },
                    onTap = { offset ->
                        val callback = onSelectState.value ?: return@detectTapGestures
                        val width = size.width - paddingLeftPx - paddingRightPx
                        if (width <= 0f || axis.values.isEmpty()) {
                            return@detectTapGestures
                        }
                        val vis = visibleState.value
                        val x = vis.start + (offset.x - paddingLeftPx) / width * (vis.endInclusive - vis.start)
                        callback(SelectedLocation(nearestIndex(axis.values, x)))
                    }
                )
            }
            if (zoomEnabled) {
                gestures = gestures.pointerInput(axis, paddingLeftPx, paddingRightPx) {
                    detectTransformGestures { centroid, pan, zoom, _ ->
                        val callback = onRangeState.value ?: return@detectTransformGestures
                        val width = size.width - paddingLeftPx - paddingRightPx
                        if (width <= 0f || fullEnd <= fullStart) {
                            return@detectTransformGestures
                        }
                        val vis = visibleState.value
                        val span = vis.endInclusive - vis.start
                        val anchor = vis.start + (centroid.x - paddingLeftPx) / width * span
                        val newSpan = (span / zoom).coerceIn((fullEnd - fullStart) / 1000f, fullEnd - fullStart)
                        var start = anchor - (anchor - vis.start) / span * newSpan - pan.x / width * newSpan
                        start = start.coerceIn(fullStart, fullEnd - newSpan)
                        callback(start..(start + newSpan))
                    }
                }
            }
            Canvas(modifier = Modifier.matchParentSize().then(gestures)) {
                val left = paddingLeftPx
                val right = size.width - paddingRightPx
                val top = labelSizePx / 2f
                val bottom = size.height - labelSizePx * 1.5f
                if (right <= left || bottom <= top || axis.values.isEmpty()) {
                    return@Canvas
                }
                val paint = Paint().apply {
                    isAntiAlias = true
                    color = labelColor.toArgb()
                    this.textSize = labelSizePx
                }
                val labelCount = (maxLabels ?: 5).coerceAtLeast(2)
                val vis = visibleState.value
                val xSpan = (vis.endInclusive - vis.start).takeIf { it > 0f } ?: 1f
                fun xOf(value: Float) = left + (value - vis.start) / xSpan * (right - left)

                // X axis labels
                for (i in 0 until labelCount) {
                    val value = vis.start + xSpan * i / (labelCount - 1)
                    val text = formatAxisX(axisX, value)
                    paint.textAlign = when (i) {
                        0 -> Paint.Align.LEFT
                        labelCount - 1 -> Paint.Align.RIGHT
                        else -> Paint.Align.CENTER
                    }
                    drawContext.canvas.nativeCanvas.drawText(text, xOf(value), size.height - 2f, paint)
                }

                // lines: secondary below primary
                if (secondary != null && secondary.hasData()) {
                    val type = types.second!!
                    drawSeries(axis.values, secondary, typeColor(type, dark), vis, ::xOf, top, bottom, null)
                    drawAxisLabels(type, secondary, top, bottom, labelCount, size.width - 2f, Paint.Align.RIGHT, paint)
                }
                if (primary != null && primary.hasData()) {
                    val slopes = if (showSlopeColors && types.first is AltitudeType) {
                        chartData.getValues(SensorType.SLOPE)
                    } else {
                        null
                    }
                    drawSeries(axis.values, primary, typeColor(types.first, dark), vis, ::xOf, top, bottom, slopes)
                    drawAxisLabels(types.first, primary, top, bottom, labelCount, 2f, Paint.Align.LEFT, paint)
                }

                // waypoints
                for (index in waypointIndices) {
                    val value = axis.values.getOrNull(index) ?: continue
                    if (value < vis.start || value > vis.endInclusive) {
                        continue
                    }
                    drawLine(
                        color = labelColor.copy(alpha = 0.5f),
                        start = Offset(xOf(value), top),
                        end = Offset(xOf(value), bottom),
                        strokeWidth = 1.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 4.dp.toPx()))
                    )
                }

                // selection
                val selected = selection?.index?.let { axis.values.getOrNull(it) }
                if (selected != null && selected >= vis.start && selected <= vis.endInclusive) {
                    drawLine(
                        color = labelColor,
                        start = Offset(xOf(selected), top),
                        end = Offset(xOf(selected), bottom),
                        strokeWidth = 1.5.dp.toPx()
                    )
                }
            }
        }
        if (showLegend) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                LegendEntry(types.first, dark, labelColor, labelSize)
                types.second?.let {
                    Spacer(modifier = Modifier.width(16.dp))
                    LegendEntry(it, dark, labelColor, labelSize)
                }
            }
        }
    }
}

/** A coloured square and the title of [type]. */
@Composable
private fun LegendEntry(type: SensorType, dark: Boolean, textColor: Color, textSize: TextUnit) {
    Box(modifier = Modifier.size(10.dp).background(typeColor(type, dark)))
    Spacer(modifier = Modifier.width(4.dp))
    Text(text = type.title.text, color = textColor, fontSize = textSize)
}

/** Line colour of [type] on a dark or light background. */
private fun typeColor(type: SensorType, dark: Boolean): Color =
    Color((if (dark) type.colorDark else type.colorLight).toULong())

/**
 * Draws the known values of [series] between [top] and [bottom], scaled to their own minimum and
 * maximum; a missing value breaks the line. With [slopes], each segment is coloured by the slope
 * at its end (green up to 5 %, orange up to 15 %, red above).
 */
private fun DrawScope.drawSeries(
    xs: FloatArray,
    series: TrackChartDataset.Values,
    color: Color,
    visible: ClosedFloatingPointRange<Float>,
    xOf: (Float) -> Float,
    top: Float,
    bottom: Float,
    slopes: TrackChartDataset.Values?,
) {
    val min = series.min()
    val max = series.max()
    val span = (max - min).takeIf { it > 0f } ?: 1f
    val values = series.values
    val stroke = 2.dp.toPx()
    for (i in 1 until minOf(xs.size, values.size)) {
        val v0 = values[i - 1]
        val v1 = values[i]
        if (v0.isNaN() || v1.isNaN()) {
            continue
        }
        // skip segments wholly outside the visible part
        if (xs[i] < visible.start || xs[i - 1] > visible.endInclusive) {
            continue
        }
        val segmentColor = slopes?.values?.getOrNull(i)?.takeIf { !it.isNaN() }?.let { slope ->
            when {
                abs(slope) <= 0.05f -> Color(0xFF2E7D32)
                abs(slope) <= 0.15f -> Color(0xFFFF8F00)
                else -> Color(0xFFC62828)
            }
        } ?: color
        drawLine(
            color = segmentColor,
            start = Offset(xOf(xs[i - 1]), bottom - (v0 - min) / span * (bottom - top)),
            end = Offset(xOf(xs[i]), bottom - (v1 - min) / span * (bottom - top)),
            strokeWidth = stroke
        )
    }
}

/** [count] labels of the values of [type] from their minimum (bottom) to their maximum (top). */
private fun DrawScope.drawAxisLabels(
    type: SensorType,
    series: TrackChartDataset.Values,
    top: Float,
    bottom: Float,
    count: Int,
    x: Float,
    align: Paint.Align,
    paint: Paint,
) {
    val min = series.min()
    val max = series.max()
    paint.textAlign = align
    for (i in 0 until count) {
        val value = min + (max - min) * i / (count - 1)
        val y = bottom - (bottom - top) * i / (count - 1) + paint.textSize / 3f
        val text = SensorFormatter.formatValue(type, value, false).text?.toString() ?: continue
        drawContext.canvas.nativeCanvas.drawText(text, x, y, paint)
    }
}

/** An X axis position as text: kilometres with one decimal, or hours and minutes. */
private fun formatAxisX(axis: AxisType, value: Float): String = when (axis) {
    AxisType.DISTANCE -> String.format("%.1f km", value / 1000f)
    AxisType.TIME -> {
        val minutes = (value / 60f).toInt()
        String.format("%d:%02d", minutes / 60, minutes % 60)
    }
}

/** Index of the value of [values] nearest to [x]. */
private fun nearestIndex(values: FloatArray, x: Float): Int {
    var best = 0
    var bestDistance = Float.MAX_VALUE
    for (i in values.indices) {
        val d = abs(values[i] - x)
        if (d < bestDistance) {
            bestDistance = d
            best = i
        }
    }
    return best
}

/** For each waypoint of [track], the index of the track point nearest to it. */
private fun nearestPointIndices(track: Track): List<Int> {
    val points = track.points
    if (points.isEmpty()) {
        return emptyList()
    }
    return track.waypoints.mapNotNull { waypoint ->
        val location = waypoint.location ?: return@mapNotNull null
        points.indices.minByOrNull { points[it].distanceTo(location) }
    }
}
