package core

import app.locus.util2.LocusUtils
import app.map.action.MapContent
import com.dradenia.locus.features.mapDownload.MapDownloadService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The app core as the map screen reaches it (`AppCore.get()`).
 */
object AppCore {

    /** How often [dataUpdates] looks at the download service. */
    private const val DATA_UPDATES_PERIOD_MS = 1000L

    @JvmStatic
    fun get(): AppCore = this

    /**
     * Whether map data are being downloaded right now ([MapDownloadService.isDownloadRunning]):
     * the current state at once, then each change. The download service keeps its worker thread
     * in a static field and posts no event when it starts or ends, so the state is read once a
     * second while somebody collects this flow.
     */
    val dataUpdates: Flow<Boolean> = flow {
        while (true) {
            emit(MapDownloadService.isDownloadRunning())
            delay(DATA_UPDATES_PERIOD_MS)
        }
    }.distinctUntilChanged().flowOn(Dispatchers.Default)

    /**
     * The shared map content of the map screen ([LocusUtils.getMapContent]): the route planner
     * works on its map selection, items and camera.
     */
    @JvmStatic
    fun getMapController(): MapContent = LocusUtils.getMapContent()
}
