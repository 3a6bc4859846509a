/*
 * Immutable value holder for a weather entry: numeric id plus main, description and icon strings,
 * with value equality over all four.
 */
package com.dradenia.android.library.weather.api.data.network.model.data

data class ForecastEventWeather(
    val id: Int,
    val main: String,
    val description: String,
    val icon: String
)
