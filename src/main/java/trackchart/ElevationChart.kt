package trackchart

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart.SelectedLocation
import app.chart.TrackChart
import app.sensor4.SensorType
import app.sensor4.TrackChartDataset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import locus.api.objects.geoData.Track
import sensor.AxisType

/**
 * The small elevation profile of a track (its altitude along the distance), drawn with the track
 * chart of the track chart screen.
 */
object ElevationChart {

    /** Height of the profile. */
    private val CHART_HEIGHT = 120.dp

    /**
     * Draws the altitude of [track] along its distance, with [selection] marked. The values are
     * read from the track off the main thread; nothing is drawn until they are there, nor for a
     * track without altitudes. [interactive] lets the profile zoom and select points; otherwise it
     * only shows them, so that the screen around it keeps its gestures.
     */
    @Composable
    fun Chart(
        track: Track,
        selection: SelectedLocation?,
        interactive: Boolean,
        modifier: Modifier = Modifier,
    ) {
        val data by produceState<TrackChartDataset?>(null, track) {
            value = withContext(Dispatchers.Default) {
                TrackChartDataset().apply { fill(track) }
            }
        }
        val dataset = data ?: return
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
            showLegend = false,
            showTitle = false,
            zoomEnabled = interactive,
            modifier = modifier.fillMaxWidth().height(CHART_HEIGHT),
        )
    }
}
