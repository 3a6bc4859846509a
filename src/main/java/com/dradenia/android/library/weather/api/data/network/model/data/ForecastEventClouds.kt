package com.dradenia.android.library.weather.api.data.network.model.data

/**
 * @property all Cloudiness in %.
 */
data class ForecastEventClouds(
    val all: Int
)
