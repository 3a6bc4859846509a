package com.dradenia.android.library.search.domain.model.dto

/**
 * Defines the type of a hit.
 */
enum class HitType {

    /**
     * Search item is from searching history.
     */
    HISTORY,

    /**
     * Search item is a category.
     */
    CATEGORY,

    /**
     * Search item is a place.
     */
    PLACE,

    /**
     * Search item is a point of interest.
     */
    POI
}
