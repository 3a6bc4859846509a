package sl

import app.resource.BackupResult
import geo.model.HitsNearbyQuery
import geo.model.HitsQuery
import search3.PlaceSearchRepository

/**
 * One of the map search's two sources over the same [repository], chosen by [kind] (as the
 * search view model's factory, app.map.search.ImageTint, builds them):
 * - 1: the search results for a query ([PlaceSearchRepository.searchOnline], a [HitsQuery]);
 * - 2: the suggestions near the map ([PlaceSearchRepository.searchNearby], a [HitsNearbyQuery]).
 * A query of the other kind's type fails the cast with ClassCastException.
 */
class PlaceSearchSource(private val repository: PlaceSearchRepository, private val kind: Int) {

    suspend fun search(query: Any): BackupResult = when (kind) {
        1 -> repository.searchOnline(query as HitsQuery)
        2 -> repository.searchNearby(query as HitsNearbyQuery)
        else -> throw IllegalStateException("case $kind not written")
    }
}
