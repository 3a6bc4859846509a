package com.dradenia.android.library.search.data.network.model.response

import com.dradenia.android.library.search.data.network.model.dto.Hit

/**
 * Success response from backend containing a list of hits.
 *
 * @property hits the list of hits
 */
internal data class GetHitsResponse(

    val hits: List<Hit>
)
