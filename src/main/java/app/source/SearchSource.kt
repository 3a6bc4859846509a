package app.source

import app.api.ApiCalls
import app.drarino.request.TextSearchRequest
import app.result.CallResult
import com.dradenia.android.library.loSearch.domain.model.dto.HitType
import geo.model.HitsNearbyQuery
import geo.model.HitsQuery
import geo.model.NearbyRequest
import search3.PlaceSearchRepository

/**
 * A search of the search screen's view model (its text source and its nearby source) on the
 * place search [repository]. [execute] runs one request and answers SuccessResult of the found
 * SearchResults, or ErrorResult:
 * - a [TextSearchRequest]: the online search of its text around the map centre, within the
 *   visible map area ([PlaceSearchRepository.searchOnline]);
 * - a [NearbyRequest]: the nearby search of its text around the user's location, within the
 *   given area, over every kind of hit: categories, places and POIs
 *   ([PlaceSearchRepository.searchNearby]).
 */
class SearchSource(private val repository: PlaceSearchRepository) {

    suspend fun execute(request: Any): CallResult = ApiCalls.safeCall {
        when (request) {
            is TextSearchRequest -> repository.searchOnline(
                HitsQuery(
                    query = request.query,
                    latitude = request.latitude,
                    longitude = request.longitude,
                    minLatitude = request.south,
                    minLongitude = request.west,
                    maxLatitude = request.north,
                    maxLongitude = request.east,
                    boundingBoxOnly = false,
                )
            )
            is NearbyRequest -> repository.searchNearby(
                HitsNearbyQuery(
                    query = request.query,
                    categories = listOf(HitType.CATEGORY, HitType.PLACE, HitType.POI),
                    latitude = request.latitude,
                    longitude = request.longitude,
                    minLatitude = request.bottom,
                    minLongitude = request.west,
                    maxLatitude = request.top,
                    maxLongitude = request.east,
                )
            )
            else -> throw IllegalArgumentException("SearchSource: unsupported request $request")
        }
    }
}
