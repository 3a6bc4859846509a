package com.dradenia.android.library.bravaLioOnline.data.network.model

/**
 * Represents a point of interest with essential information about a point on a map.
 *
 * @property id Unique identifier of the point of interest.
 * @property coord Geographical coordinate of the point of interest.
 * @property elevation Elevation of the point of interest.
 * @property names Names of the point of interest.
 * @property category Category of the point of interest.
 * @property vectorIconId Identifier of the vector icon used for representing the point.
 * @property highlightIconId Identifier of the highlight icon used for highlighting the point.
 * @property regions Regions the point belongs to.
 * @property nmbMedia Number of media associated with the point.
 */
internal data class PoiSimple(
    val id: Long = 0L,
    val coord: Coordinate = Coordinate(),
    val elevation: Double = Double.NEGATIVE_INFINITY,
    val names: NamesSimple = NamesSimple(),
    val category: Category = Category(),
    val vectorIconId: String = "",
    val highlightIconId: String = "",
    val regions: Array<String> = arrayOf(),
    val nmbMedia: Int? = null
)
