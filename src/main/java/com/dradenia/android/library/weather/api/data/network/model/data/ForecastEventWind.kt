package com.dradenia.android.library.weather.api.data.network.model.data

/**
 * @property speed [Float] Wind speed. Unit Default: meter/sec, Metric: meter/sec, Imperial: miles/hour.
 * @property deg [Int] Wind direction, degrees (meteorological).
 */
data class ForecastEventWind(
    val speed: Float,
    val deg: Int
)
