package app.auto.screens

import altitude.LocationTracker
import com.dradenia.android.library.loSearch.domain.model.dto.HitType as HitSource
import geo.model.HitsNearbyQuery
import geo.model.HitsQuery

/**
 * Falls back to the map center when there is no current location, so every search has a reference
 * point.
 */
internal suspend fun SearchScreen.runPlaceSearch(mode: Int, query: String) {
    // get position
    val loc = LocationTracker.getFreshLocation()
        ?: host.carMapRenderer.mapView.cameraState.getLocation()

    // start search
    val res = if (mode == 0) {
        // global search
        val q = HitsQuery(
            query,
            loc.latitude,
            loc.longitude,
            null,
            null,
            null,
            null,
            false
        )
        repository.searchOnline(q)
    } else {
        // search only history, places and POIs
        val q = HitsNearbyQuery(
            query,
            listOf(HitSource.HISTORY, HitSource.PLACE, HitSource.POI),
            loc.latitude,
            loc.longitude,
            null,
            null,
            null,
            null
        )
        repository.searchNearby(q)
    }

    // rebuild rows
    rebuildRows(res, loc, query.isBlank())
}

/**
 * The search as a coroutine block for the screen's lifecycle scope: [mode] 0 is the full search of
 * a submitted query, 1 the suggestions while typing (see [runPlaceSearch]). The constructor's
 * continuation slot is the launchers' form and is not kept.
 */
internal class PlaceSearchCoroutine(
    private val screen: SearchScreen,
    private val query: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val mode: Int
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        screen.runPlaceSearch(mode, query)
    }
}
