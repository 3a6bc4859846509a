package chart

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart.SelectedLocation
import app.sensor4.SensorType
import app.sensor4.TrackChartDataset
import chartdata.ChartDataCache
import core.CoreInstances
import locus.api.objects.geoData.Track
import sensor.AxisType

/**
 * Charts of a track for the screens that show a track (the track screen's chart section), drawn
 * with the track chart of the track chart screen.
 */
object TrackCharts {

    /** Height of the chart. */
    private val CHART_HEIGHT = 200.dp

    /**
     * The altitude chart of [track] from [data], with [selection] marked, followed by [content].
     *
     * - The values come from the shared chart data cache (see ChartDataCache): a dataset that the
     *   cache holds for this very track and that differs from [data] is handed on through
     *   [onData]; until [data] is there a progress indicator shows.
     * - [onReload] asks for the values again, when [data] holds none for the chart's type.
     * - A tap that selects a point on the chart runs [onSelected] (the screen opens the track's
     *   charts from there).
     * - [source] names the screen that shows the chart; [range] limits the visible part of the
     *   distance axis (the whole track when null), [zoomEnabled] lets two fingers zoom it.
     * - [scrollState] is the scroll of the screen around the chart.
     */
    @Composable
    fun TrackChart(
        track: Track,
        selection: SelectedLocation?,
        data: TrackChartDataset?,
        onData: (TrackChartDataset?) -> Unit,
        onReload: () -> Unit,
        onSelected: Runnable,
        source: String,
        range: ClosedFloatingPointRange<Float>?,
        zoomEnabled: Boolean,
        scrollState: ScrollState,
        content: @Composable () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        val cache = ChartDataCache.instance ?: CoreInstances.getChartDataCache()
        val cached by cache.data.collectAsState()
        val onDataState = rememberUpdatedState(onData)

        // hand on a dataset read from this track object
        LaunchedEffect(cached, track) {
            val fresh = cached
            if (fresh != null && fresh.track === track && fresh !== data) {
                onDataState.value(fresh)
            }
        }

        Column(modifier = modifier.fillMaxWidth()) {
            if (data == null) {
                Box(
                    modifier = Modifier.fillMaxWidth().height(CHART_HEIGHT),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }
            } else {
                val values = data.getValues(SensorType.ALTITUDE)
                if (values == null) {
                    // a dataset without the chart's values: read the track again
                    LaunchedEffect(data) { onReload() }
                } else if (values.hasData()) {
                    app.chart.TrackChart(
                        track,
                        data,
                        AxisType.DISTANCE,
                        SensorType.ALTITUDE to null,
                        selection,
                        onSelect = { location -> if (location != null) onSelected.run() },
                        showLegend = false,
                        showTitle = false,
                        zoomEnabled = zoomEnabled,
                        range = range,
                        scrollState = scrollState,
                        modifier = Modifier.fillMaxWidth().height(CHART_HEIGHT),
                    )
                }
            }
            content()
        }
    }
}
