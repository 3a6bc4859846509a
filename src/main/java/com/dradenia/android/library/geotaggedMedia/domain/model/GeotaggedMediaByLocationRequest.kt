package com.dradenia.android.library.geotaggedMedia.domain.model

/**
 * Request model for searching of media files around defined position.
 * @param latitude latitude of position center of search
 * @param longitude longitude of position center of search
 */
data class GeotaggedMediaByLocationRequest(
    val latitude: Double,
    val longitude: Double
)
