package com.dradenia.android.library.loSearch.data.network.model

import com.squareup.moshi.Json

/**
 * Every subclass carries a reference string; only Poi and Place hold position data, Place alone
 * allows a null categoryId, and History may wrap another hit or none.
 */
sealed class HitDto {

    /**
     * Hit of a POI
     */
    data class Poi(
            val id: Long,
            val name: String,

            @Json(name = "coord")
            val coordinates: CoordinatesDto,

            @Json(name = "bbox")
            val boundingBox: BoundingBoxDto,
            val location: String?,
            val icon: String,
            val highlightedIcon: String,
            val reference: String
    ) : HitDto()

    /**
     * Hit of a place. Place can have category = null, it is valid
     */
    data class Place(
            val name: String,

            @Json(name = "coord")
            val coordinates: CoordinatesDto,

            @Json(name = "category")
            val categoryId: String?,

            @Json(name = "bbox")
            val boundingBox: BoundingBoxDto,
            val location: String?,
            val icon: String,
            val highlightedIcon: String,
            val reference: String
    ) : HitDto()

    /**
     * Hit of a category
     */
    data class Category(
            val id: String,
            val name: String,
            val icon: String,
            val reference: String
    ) : HitDto()

    /**
     * Saved history item
     */
    data class History(
            val term: String,
            val hit: HitDto?,
            val reference: String
    ) : HitDto()
}
