/*
 * Holds the detail of one point of interest as a data class visible only inside this module. Every
 * field except reviews has a default, so callers must always pass reviews.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

/**
 * Elevation defaults to negative infinity rather than 0, so an unset value can be told apart from
 * a real zero.
 */
internal data class DetailResponse(
    /*
    BravaLio, point of interest.
    */
    val id: Long = 0,
    val coord: Coordinate = Coordinate(),
    val elevation: Double = Double.NEGATIVE_INFINITY,
    val baseColor: String = "",
    val base64WKB: String = "",
    val namesDetail: NamesDetail = NamesDetail(),
    val weight: Int = 0,
    val categories: Array<Category> = arrayOf(),
    val contacts: Contacts = Contacts(),
    val vectorIcon: String = "",
    val highlightIcon: String = "",
    val labels: Array<Label> = arrayOf(),
    val openingHours: String = "",
    val timeZone: String = "",
    val regions: Array<String> = arrayOf(),
    val media: Media = Media(),
    val texts: Array<TextComplex> = arrayOf(),
    val reviews: BravaLioReviewsDto,
)
