package com.dradenia.android.library.loSearch.data.network.model.dto

/**
 * Locomaps search hit type.
 *
 * @property HISTORY User's history.
 * @property CATEGORY Locomaps categories.
 * @property PLACE Locomaps places.
 * @property POI Locomaps POIs.
 */
internal enum class HitType {
    HISTORY,
    CATEGORY,
    PLACE,
    POI,
}
