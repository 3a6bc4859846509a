package com.dradenia.android.library.weather.api.data.network.model.data

/**
 * @property pressure [Int] Atmospheric pressure (on the sea level, if there is no sea_level or grnd_level data), hPa.
 * @property humidity [Int] Humidity, %.
 * @property temp_min [Float] Minimum temperature at the moment. This is deviation from current temp that is possible for large cities and megalopolises geographically expanded (use these parameter optionally).
 * @property temp_max [Float] Maximum temperature at the moment. This is deviation from current temp that is possible for large cities and megalopolises geographically expanded (use these parameter optionally).
 * @property temp [Float] Temperature.
 * @property feels_like [Float] Temperature. This temperature parameter accounts for the human perception of weather.
 */
data class ForecastEventMain(
    val temp: Float,
    val feels_like: Float,
    val temp_min: Float,
    val temp_max: Float,
    val pressure: Int,
    val humidity: Int
)
