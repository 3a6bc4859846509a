package com.dradenia.brouterwrapper.service.model.routing

/**
 * lat lon object
 */
data class LatLon(
    val lat: Double,
    val lon: Double,
)
