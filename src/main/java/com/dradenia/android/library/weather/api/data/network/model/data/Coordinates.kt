package com.dradenia.android.library.weather.api.data.network.model.data

/**
 * Geographic position of a city or forecast place, as the weather service sends it ("coord":
 * {"lat": .., "lon": ..}), in degrees.
 */
data class Coordinates(
    val lat: Double,
    val lon: Double
)
