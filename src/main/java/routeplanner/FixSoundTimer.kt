package routeplanner

import app.sensor4.TrackChartDataset
import kotlinx.coroutines.CoroutineScope
import locus.api.objects.geoData.Track

/**
 * The background part of [TrackLoader]: reads the chart values of [track] off the main thread.
 * Case 2 feeds the track screen's full chart, case 3 the compact chart that is drawn only when
 * there is something to draw; any other case gives the plain dataset (null without a track).
 */
class FixSoundTimer(
    private val caseIndex: Int,
    private val track: Track?,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val track = track ?: return null
        val dataset = TrackChartDataset().also { it.fill(track) }
        return when (caseIndex) {
            // the compact chart shows nothing for a track without two points to draw between
            3 -> dataset.takeIf { track.points.size >= 2 }
            else -> dataset
        }
    }
}
