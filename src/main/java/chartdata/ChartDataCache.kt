package chartdata

import app.sensor4.TrackChartDataset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import locus.api.objects.geoData.Track

/**
 * The chart values of the last track that was (re)loaded: [reload] reads all chart values of a
 * track off the main thread into a new [TrackChartDataset] and publishes it in [data]; a chart
 * shows it once it is there and [isOutdated] tells whether a held dataset still belongs to a
 * track.
 */
class ChartDataCache {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val dataFlow = MutableStateFlow<TrackChartDataset?>(null)

    /** Counts the reloads; only the read of the last one is published. Guarded by this. */
    private var reloadCount = 0L

    /** The dataset of the last track reloaded, null before the first reload has finished. */
    val data: StateFlow<TrackChartDataset?>
        get() = dataFlow

    /** Reads the chart values of [track] again; [data] gets them when done. */
    fun reload(track: Track) {
        val count = synchronized(this) { ++reloadCount }
        scope.launch {
            val dataset = TrackChartDataset().apply { fill(track) }
            synchronized(this@ChartDataCache) {
                if (count == reloadCount) dataFlow.value = dataset
            }
        }
    }

    /**
     * True when [data] can't be shown for [track]: there is none, or it was read from another
     * track object (another track, or this track loaded again after a change).
     */
    fun isOutdated(track: Track, data: TrackChartDataset?): Boolean =
        data == null || data.track !== track

    companion object {

        /**
         * The cache that the charts share, when one is set; the track screen falls back to the
         * core's own cache (CoreInstances) otherwise.
         */
        @JvmStatic
        var instance: ChartDataCache? = null
    }
}
