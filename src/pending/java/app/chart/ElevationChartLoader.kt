/*
 * Computes elevation chart data for a track on Dispatchers.Default and publishes it to Compose
 * state. invoke loads the chart data, stores a gradient brush built from its color values in
 * chartState, then hands a PreComputedChart factory to the page cache's prefetch. loadingState is
 * set to false while this runs and set back to true in a finally block.
 */
package app.chart

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.cache3.PageCache
import app.chart.config.ChartOption
import app.chart.config.FilterType
import app.chart.config.OptionsType
import app.chart.source.SourceType
import app.chart.PreComputedChart
import app.colors.ElevationColors
import app.util.RouteStats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import locus.api.objects.geoData.Track
import kotlin.math.min

internal class ElevationChartLoader(
    private val routeStats: RouteStats,
    private val maxPoints: Int?,
    private val repository: IntState,
    private val elevationData: PageCache,
    private val loadingState: MutableState<Boolean>,
    private val track: Track,
    private val source: SourceType,
    private val filter: FilterType,
    private val options: OptionsType,
    private val onSelect: ChartOption,
    private val onDismiss: ChartOption,
    private val withDetails: Boolean,
    private val zoomState: State<Int>,
    private val chartState: MutableState<GradientBrush?>,
) {

    suspend fun invoke() {
        // Without elevation values it returns before loadingState is touched.
        val values = routeStats.elevationValues ?: return
        loadingState.value = false
        try {

        // An explicit maxPoints takes precedence; otherwise the point budget is the repository's
        // current value.
        val size = maxPoints ?: repository.intValue
        var cachedItems: List<Any?> = emptyList()

        val result = withContext(Dispatchers.Default) {
            ChartDataLoader.load(
                track, source, values, filter, options,
                onSelect, onDismiss, withDetails, size
            )
        }

        // This is set before the null check, so a failed load also clears any previous brush.
        chartState.value = buildBrush(result)
        if (result == null || result.primaryPoints == null && result.secondaryPoints == null) {
            return
        }

        val chart = {
            PreComputedChart(
                result.primaryPoints, result.secondaryPoints, filter, routeStats, source, result.xValues,
                cachedItems, onSelect, result.primaryStats, onDismiss, result.secondaryStats
            )
        }
        withContext(Dispatchers.Default) {
            elevationData.prefetch(chart)
        }
        } finally {
            // Runs on every exit from the try block, including early returns, exceptions and
            // coroutine cancellation.
            loadingState.value = true
        }
    }

    private fun buildBrush(result: ChartData?): GradientBrush? {
        if (result == null) return null
        val colorValues = result.colorValues ?: return null
        val xValues = result.xValues
        val zoom = zoomState.value.toFloat()
        val count = min(xValues.size, colorValues.size)
        // A gradient needs at least two paired x and color samples and a positive x span;
        // otherwise no brush is built.
        if (count < 2) return null
        val start = xValues[0]
        val range = xValues[count - 1] - start
        if (range <= 0f) return null

        // gradient stops, with a hard edge wherever the color changes
        val stops = ArrayList<Float>()
        val colors = ArrayList<Int>()
        var lastColor = -1
        for (i in 0 until count) {
            // Maps x into 0..1; for example, x 40 in a span from 0 to 100 gives 0.4.
            val position = ((xValues[i] - start) / range).coerceIn(0f, 1f)
            // Keeps the color's RGB but forces the alpha to 0xE0, so no produced color can equal
            // the -1 sentinel, whose alpha is 0xFF.
            val color = 0xE0000000.toInt() or (ElevationColors.colorFor(colorValues[i]) and 0xFFFFFF)
            // Two stops at one position make a hard edge. For x values 0, 40 and 100 with colors
            // A, B and B, the loop gives stops 0, 0.4, 0.4 and colors A, A, B.
            if (color != lastColor) {
                if (lastColor != -1) {
                    stops.add(position)
                    colors.add(lastColor)
                }
                stops.add(position)
                colors.add(color)
                lastColor = color
            }
        }
        if (stops.isEmpty()) return null
        // Extends the last color to the right edge; in the example above this adds stop 1 with
        // color B.
        if (stops.last() < 1f) {
            stops.add(1f)
            colors.add(lastColor)
        }
        if (stops.size < 2) return null
        return GradientBrush(stops.toFloatArray(), colors.toIntArray(), zoom)
    }
}
