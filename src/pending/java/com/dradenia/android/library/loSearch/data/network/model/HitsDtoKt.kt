package com.dradenia.android.library.loSearch.data.network.model

import geo.model.SearchResults

/**
 * Maps network hits into domain search results.
 */
fun HitsDto.toDomain(): SearchResults {
    // Network results never carry hit indices and are always marked as text results.
    return SearchResults(
        results = hits.filterNotNull().map {
            it.toDomain()
        },
        hitIndices = emptyList(),
        isTextResult = true
    )
}
