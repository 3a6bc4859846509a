package com.dradenia.android.library.weather.api.data.network.model.data

import com.squareup.moshi.Json

/**
 * @property volume1h [Float] Rain volume for the last 1 hour.
 * @property volume3h [Float] Rain volume for the last 3 hour.
 */
data class Rain(
    @Json(name = "1h")
    val volume1h: Float = 0f,
    @Json(name = "3h")
    val volume3h: Float = 0f
)
