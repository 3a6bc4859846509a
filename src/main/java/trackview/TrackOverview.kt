package trackview

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart.SelectedLocation
import app.chart.TrackChart
import app.sensor4.SensorType
import app.sensor4.TrackChartDataset
import locus.api.objects.geoData.Track
import sensor.AxisType

/**
 * The overview of a track in a panel's chart container (R.id.track_chart_container): its altitude
 * along its distance, on which a place can be picked. The route planner's segment panel shows it
 * (routeplanner.RoutePlannerComposeContent).
 */
// from its callers: the panel gives the track, the chart values that routeplanner.TrackLoader read
// off the main thread (null until they are there) and the handler of a picked place; the profile is
// drawn the way trackchart.ElevationChart draws it.
object TrackOverview {

    @Composable
    @JvmStatic
    fun show(track: Track, state: TrackChartDataset?, onSelect: ((SelectedLocation?) -> Unit)?) {
        var selection by remember(track) { mutableStateOf<SelectedLocation?>(null) }
        val dataset = state ?: return
        val values = dataset.getValues(SensorType.ALTITUDE)
        if (values == null || !values.hasData()) {
            return
        }
        TrackChart(
            track,
            dataset,
            AxisType.DISTANCE,
            SensorType.ALTITUDE to null,
            selection,
            onSelect = {
                selection = it
                onSelect?.invoke(it)
            },
            showLegend = false,
            showTitle = false,
            modifier = Modifier.fillMaxWidth().height(120.dp),
        )
    }
}
