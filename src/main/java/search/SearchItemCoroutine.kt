package search

import app.auto.screens.SearchScreen
import geo.model.GeoItem
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * One coroutine body of the car search screen that dispatches on [kind]; [screen] and [item] are
 * what its building site captured:
 * - 1: launched on the default dispatcher by SearchClickListener for a chosen result that has a
 *   type: hands the hit's type name to the screen's search store
 *   (PlaceSearchRepository.loadSuggestions, which sends it to the suggestion service), as the
 *   phone's search does for a chosen suggestion (MapTaskCoroutine 0).
 */
class SearchItemCoroutine(
    private val screen: SearchScreen,
    private val item: GeoItem,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> {
                // The click listener launches this only for a non-empty type name.
                val typeName = item.typeName ?: return
                screen.repository.loadSuggestions(typeName)
            }
            else -> throw IllegalStateException("SearchItemCoroutine: case $kind not written")
        }
    }
}
