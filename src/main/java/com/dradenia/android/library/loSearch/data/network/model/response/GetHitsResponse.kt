package com.dradenia.android.library.loSearch.data.network.model.response

import com.dradenia.android.library.loSearch.data.network.model.dto.Hit

/**
 * Hit list model
 *
 */
internal data class GetHitsResponse(
    val hits: List<Hit>,
)
