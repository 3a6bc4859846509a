/*
 * Holds a search result: an icon base URL plus arrays of categories and points, each defaulting to
 * empty.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

internal data class SearchResponse(
    val iconsBaseUrl: String = "",
    val categories: Array<com.dradenia.android.library.bravaLioOnline.data.network.model.Category> = emptyArray(),
    val points: Array<com.dradenia.android.library.bravaLioOnline.data.network.model.PoiSimple> = emptyArray()
)
