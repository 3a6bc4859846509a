/*
 * Pairs simple search result points with a shared base URL for icons.
 */
package com.dradenia.drarino.web.model.poko

data class SearchResponse(
    val iconsBaseUrl: String,
    val points: List<PoiSimple>
)
