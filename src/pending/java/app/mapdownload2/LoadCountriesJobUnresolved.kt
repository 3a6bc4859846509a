package app.mapdownload2

import app.dispatch2.MapAreas
import app.map.layers.MapItemsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Moved out of LoadCountriesJob.kt, lines unchanged: a job of another version of the map download
// screen. Nothing calls it, and this MapDownloadViewModel has no selectedMapItem nor
// onMapItemLoaded (a reload of a selected map item with its area); MapAreas and MapItemsManager
// are declared nowhere. It stays out of the build (named in the README).

/**
 * Load the selected map item again together with its area.
 */
internal fun jobReloadSelectedMap(viewModel: MapDownloadViewModel): suspend CoroutineScope.() -> Unit = {
    val mapItem = MapItemsManager.getItem(viewModel.selectedMapItem!!.id)
    val area = MapAreas.getArea(mapItem)

    withContext(Dispatchers.Main) {
        // The map item and its area are loaded on the job's dispatcher; selectedMapItem must be
        // non-null, or the job throws before this point.
        viewModel.onMapItemLoaded(mapItem, area)
    }
}
