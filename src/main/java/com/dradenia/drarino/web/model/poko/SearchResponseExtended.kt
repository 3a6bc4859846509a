/*
 * Same shape as the simple search response, but it carries extended point entries.
 */
package com.dradenia.drarino.web.model.poko

data class SearchResponseExtended(
    val iconsBaseUrl: String,
    val points: List<PoiSimpleExtended>
)
