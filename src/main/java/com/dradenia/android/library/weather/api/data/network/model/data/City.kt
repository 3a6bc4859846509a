/*
 * Holds one city's id, name, coordinates, country, population, timezone, sunrise and sunset as
 * read-only fields.
 */
package com.dradenia.android.library.weather.api.data.network.model.data

data class City(
    val id: Long,
    val name: String,
    val coord: Coordinates,
    val country: String,
    val population: Long,
    val timezone: Int,
    val sunrise: Long,
    val sunset: Long
)
