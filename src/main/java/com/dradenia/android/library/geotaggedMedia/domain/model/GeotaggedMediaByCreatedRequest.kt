package com.dradenia.android.library.geotaggedMedia.domain.model

/**
 * Request model for searching of multimedia files for a defined date range.
 * @param createdFrom date from which they are media files searched
 * @param createdTo date to which are media files searched
 */
data class GeotaggedMediaByCreatedRequest(
    val createdFrom: Long?,
    val createdTo: Long?
)
