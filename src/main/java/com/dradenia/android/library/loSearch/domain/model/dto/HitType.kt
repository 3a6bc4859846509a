package com.dradenia.android.library.loSearch.domain.model.dto

/**
 * Locomaps search hit type.
 *
 * @property HISTORY User's history.
 * @property CATEGORY Locomaps categories.
 * @property PLACE Locomaps places.
 * @property POI Locomaps POIs.
 */
enum class HitType {
    /**
     * Entry names mirror the network HitType one for one.
     */
    HISTORY,
    CATEGORY,
    PLACE,
    POI,
}
