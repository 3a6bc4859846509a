package com.dradenia.android.library.search.data.network.model.dto

import o.dvN

/**
 * Serialized under the short names lat and lon, not the property names.
 */
data class Coordinates(
    @dvN(write = "lat") val latitude: Double,
    @dvN(write = "lon") val longitude: Double,
)
