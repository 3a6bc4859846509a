/*
 * Holds one forecast day: temperatures, felt temperatures, pressure, humidity, weather entries,
 * wind, clouds and precipitation fields; only pop, rain and snow may be null.
 */
package com.dradenia.android.library.weather.api.data.network.model.data

data class ForecastDay(
    val dt: Long,
    val temp: ForecastDayTemp,
    val feels_like: ForecastDayTempFeel,
    val pressure: Int,
    val humidity: Int,
    val weather: Array<ForecastEventWeather>,
    val speed: Float,
    val deg: Int,
    val gust: Float,
    val clouds: Int,
    val pop: Float?,
    val rain: Float?,
    val snow: Float?
)
