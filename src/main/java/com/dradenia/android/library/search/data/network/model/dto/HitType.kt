/*
 * The four kinds of hit a search result can carry in this model.
 */
package com.dradenia.android.library.search.data.network.model.dto

enum class HitType {
    HISTORY,
    CATEGORY,
    PLACE,
    POI,
}
