package com.dradenia.android.library.loSearch.domain.model.dto

/**
 * Pair of latitude and longitude.
 */
data class Coordinates(val latitude: Double, val longitude: Double)
