/*
 * Holds one forecast entry made of nested main, weather, cloud, wind and optional rain and snow
 * objects.
 */
package com.dradenia.android.library.weather.api.data.network.model.data

data class ForecastEvent(
    val dt: Long,
    var timezone: Int?,
    var coord: Coordinates?,
    val main: ForecastEventMain,
    val weather: Array<ForecastEventWeather>,
    val clouds: ForecastEventClouds,
    val wind: ForecastEventWind,
    val visibility: Long?,
    val pop: Float?,
    val rain: Rain?,
    val snow: Snow?
)
