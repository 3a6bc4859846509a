package com.dradenia.android.library.bravaLioOnline.data.network.model

/**
 * @property lon longitude
 * @property lat latitude
 */
data class Coordinate(
    val lon: Double = 0.0,
    val lat: Double = 0.0,
)
