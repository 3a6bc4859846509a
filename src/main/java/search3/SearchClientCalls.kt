package search3

import app.drarino.request.GetLocalSearchSuggestionsRequest
import com.dradenia.drarino.web.model.poko.Response
import remote.SearchClient

/** The category, POI and place hits for the request (PoiRepository.getSearchSuggestions2), or null. */
internal fun SearchClient.getSearchSuggestions(request: GetLocalSearchSuggestionsRequest): Response? =
    getSearchSuggestions2(request)
