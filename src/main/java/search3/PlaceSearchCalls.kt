package search3

import geo.model.HitsNearbyQuery
import geo.model.HitsQuery
import geo.model.SearchResults
import remote.SearchClient
import suggestion.SuggestionApi

/**
 * The detailed search of a text on the place-search service (the service stand-in fails at once,
 * so the repository falls back to the client's local search suggestions).
 */
internal suspend fun SearchClient.getSearchDetails(query: HitsQuery): SearchResults =
    SuggestionApi.service.searchDetails(query)

/** The detailed search of the places nearby on the place-search service, as [getSearchDetails]. */
internal suspend fun SearchClient.getNearbySearchDetails(query: HitsNearbyQuery): SearchResults =
    SuggestionApi.service.searchNearbyDetails(query)
