package com.dradenia.android.library.search.data.network.model.dto

import com.squareup.moshi.Json

/**
 * One search hit as the backend sends it: a POI, a place, a category or a saved history item.
 * Same shape as the network model's HitDto, built on this package's Coordinates and BoundingBox.
 */
sealed class Hit {

    /**
     * Hit of a POI
     */
    data class Poi(
        val id: Long,
        val name: String,

        @Json(name = "coord")
        val coordinates: Coordinates,

        @Json(name = "bbox")
        val boundingBox: BoundingBox,
        val location: String?,
        val icon: String,
        val highlightedIcon: String,
        val reference: String,
    ) : Hit()

    /**
     * Hit of a place. Place can have category = null, it is valid
     */
    data class Place(
        val name: String,

        @Json(name = "coord")
        val coordinates: Coordinates,

        @Json(name = "category")
        val categoryId: String?,

        @Json(name = "bbox")
        val boundingBox: BoundingBox,
        val location: String?,
        val icon: String,
        val highlightedIcon: String,
        val reference: String,
    ) : Hit()

    /**
     * Hit of a category
     */
    data class Category(
        val id: String,
        val name: String,
        val icon: String,
        val reference: String,
    ) : Hit()

    /**
     * Saved history item
     */
    data class History(
        val term: String,
        val hit: Hit?,
        val reference: String,
    ) : Hit()
}
