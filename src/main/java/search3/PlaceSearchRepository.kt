/*
 * Turns text and map-area queries into BackupResult values that hold SearchResults or suggestion
 * responses, using the SuggestionApi and SearchClient passed in. Both public search entry points
 * first wrap a details call in RetrofitFactory.executeSuspend and return that result only when it
 * is a BackupSuccess. Any other result sends the same query to getSearchSuggestions, whose
 * category, POI and place hits are mapped into CategoryHit, toMapPoi and PlaceHit entries. The
 * class holds only its two collaborators, so its methods need no call order.
 */
package search3

import app.api.RetrofitFactory
import com.dradenia.android.library.loSearch.data.network.model.SuggestionDto
import mapper.toMapPoi
import geo.model.BoundingBox2
import model.CategoryHit
import geo.model.Coordinates
import com.dradenia.android.library.loSearch.domain.model.dto.HitType
import geo.model.HitsNearbyQuery
import geo.model.HitsQuery
import model.PlaceHit
import geo.model.SearchResults
import remote.SearchClient
import app.drarino.request.GetLocalSearchSuggestionsRequest
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import suggestion.SuggestionApi

/**
 * Place search and suggestions backed by the suggestion API and the search client.
 *
 * - searchOnline(): tries the details search first; falls back to categories and POIs
 * - searchNearby(): tries the details search first; falls back to a CATEGORY/PLACE/POI filtered search
 */
class PlaceSearchRepository(
    private val suggestApi: SuggestionApi,
    private val client: SearchClient
) {
    suspend fun searchOnline(query: HitsQuery): BackupResult {
        // try the details search first
        val externalResult = RetrofitFactory.executeSuspend {
            BackupSuccess(client.getSearchDetails(query))
        }

        // Any result other than BackupSuccess, such as an error from executeSuspend, is not
        // returned and falls through to the suggestion-based search.
        if (externalResult is BackupSuccess) {
            return externalResult
        }

        // fallback to categories and POIs
        return searchCategoriesAndPois(query)
    }

    suspend fun searchNearby(query: HitsNearbyQuery): BackupResult {
        // try the details search first
        val result = RetrofitFactory.executeSuspend {
            // The nearby variant calls getNearbySearchDetails with the HitsNearbyQuery itself;
            // only its fallback narrows results by hit type.
            BackupSuccess(client.getNearbySearchDetails(query))
        }

        if (result is BackupSuccess) return result

        // fallback: search only the requested hit types
        return searchByTypes(query)
    }

    suspend fun loadSuggestions(query: String): BackupResult {
        return RetrofitFactory.executeSuspend {
            // The raw text is wrapped in a SuggestionDto, and the API response goes back unmapped
            // inside BackupSuccess.
            val response = suggestApi.suggest(SuggestionDto(query))
            BackupSuccess(response)
        }
    }

    suspend fun searchCategoriesAndPois(query: HitsQuery): BackupResult {
        // Sends verbatim = true and passes boundingBoxOnly on from the query, whereas
        // searchByTypes sends false for both.
        val response = client.getSearchSuggestions(GetLocalSearchSuggestionsRequest(
            query = query.query,
            latitude = query.latitude,
            longitude = query.longitude,
            minLatitude = query.minLatitude,
            minLongitude = query.minLongitude,
            maxLatitude = query.maxLatitude,
            maxLongitude = query.maxLongitude,
            verbatim = true,
            boundingBoxOnly = query.boundingBoxOnly
        ))
        if (response != null) {
            // Category hits come first, then POI hits, each in response order, and any place hits
            // are dropped. Trails are always empty and local is false.
            return BackupSuccess(SearchResults(
                results = response.hitsCategory.map {
                    CategoryHit(id = it.id, title = it.name, iconName = it.icon, mark = it.reference.toString())
                } + response.hitsPoi.map { it.toMapPoi() },
                pedestrianTrails = emptyList(),
                local = false
            ))
        }
        // A null response gives BackupError(-1) with no further fallback.
        return BackupError(-1)
    }

    suspend fun searchByTypes(query: HitsNearbyQuery): BackupResult {
        // filter by requested hit types
        val hasCats = query.categories.contains(HitType.CATEGORY)
        val hasPoi = query.categories.contains(HitType.POI)
        val hasPlace = query.categories.contains(HitType.PLACE)

        val response = client.getSearchSuggestions(GetLocalSearchSuggestionsRequest(
            query = query.query,
            latitude = query.latitude,
            longitude = query.longitude,
            minLatitude = query.minLatitude,
            minLongitude = query.minLongitude,
            maxLatitude = query.maxLatitude,
            maxLongitude = query.maxLongitude,
            verbatim = false,
            boundingBoxOnly = false
        ))
        if (response != null) {
            return BackupSuccess(SearchResults(
                results = buildList {
                    if (hasCats) addAll(response.hitsCategory.map {
                        CategoryHit(id = it.id, title = it.name, iconName = it.icon, mark = it.reference.toString())
                    })
                    if (hasPoi) addAll(response.hitsPoi.map { it.toMapPoi() })
                    // Each place is copied field by field: coord becomes Coordinates(lat, lon),
                    // bbox becomes BoundingBox2, icon and highlightedIcon become iconFill and
                    // iconStroke, and reference is stored as text in tags.
                    if (hasPlace) addAll(response.hitsPlace.map {
                        PlaceHit(
                            name = it.name,
                            point = Coordinates(it.coord.lat, it.coord.lon),
                            iconName = it.category,
                            area = BoundingBox2(
                                minLon = it.bbox.minLon, minLat = it.bbox.minLat,
                                maxLon = it.bbox.maxLon, maxLat = it.bbox.maxLat
                            ),
                            location = it.location,
                            iconFill = it.icon,
                            iconStroke = it.highlightedIcon,
                            tags = it.reference.toString()
                        )
                    })
                },
                pedestrianTrails = emptyList(),
                local = false
            ))
        }
        return BackupError(-1)
    }
}
