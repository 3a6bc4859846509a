package com.dradenia.android.library.weather.api.domain.model

/**
 * Weather request, containing position and how many end events we want to download.
 */
data class GetWeatherRequest(
    val lon: Double, val lat: Double, val cnt: Int = 16
)
