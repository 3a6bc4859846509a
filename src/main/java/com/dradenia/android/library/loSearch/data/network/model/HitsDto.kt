package com.dradenia.android.library.loSearch.data.network.model

/**
 * Hits returned from network.
 * @param hits  hits that are returned from network
 */
data class HitsDto(
    val hits: List<HitDto>
)
