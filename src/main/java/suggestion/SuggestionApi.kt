package suggestion

import com.dradenia.android.library.loSearch.data.network.model.SuggestionDto
import geo.model.HitsNearbyQuery
import geo.model.HitsQuery
import geo.model.SearchResults
import java.io.IOException

/**
 * Stand-in: the maker's place-search service (the search server at lse_uri_base that the search
 * screen asks for suggestions and for the detailed search of a text and of the places nearby).
 * The service is not rebuilt here (its requests are nowhere in the program), so no request is sent:
 * every call fails at once with an IOException, and the place search
 * (search3.PlaceSearchRepository) takes its fallback, the local search suggestions of the POI
 * repository.
 */
class SuggestionApi {

    /** Suggestions for the typed text of [body]. */
    suspend fun suggest(body: SuggestionDto): SearchResults = notAvailable("suggest(${body.reference})")

    /** The detailed search of a text, around its reference point and in its map area. */
    suspend fun searchDetails(query: HitsQuery): SearchResults = notAvailable("searchDetails(${query.query})")

    /** The detailed search of the places nearby, of the hit types that [query] asks for. */
    suspend fun searchNearbyDetails(query: HitsNearbyQuery): SearchResults =
        notAvailable("searchNearbyDetails(${query.query})")

    private fun notAvailable(call: String): Nothing =
        throw IOException("$call: the place search service is not available")

    companion object {
        /** The service, for the callers that are not handed one. */
        @JvmField
        val service = SuggestionApi()
    }
}
