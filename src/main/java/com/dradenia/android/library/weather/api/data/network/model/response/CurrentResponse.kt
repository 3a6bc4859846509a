/*
 * Holds one current-conditions reading as a plain data class: a timestamp, then main, weather,
 * cloud and wind details that are always present, plus visibility, rain and snow values that may
 * be absent.
 */
package com.dradenia.android.library.weather.api.data.network.model.response

import com.dradenia.android.library.weather.api.data.network.model.data.ForecastEventClouds
import com.dradenia.android.library.weather.api.data.network.model.data.ForecastEventMain
import com.dradenia.android.library.weather.api.data.network.model.data.ForecastEventWeather
import com.dradenia.android.library.weather.api.data.network.model.data.ForecastEventWind
import com.dradenia.android.library.weather.api.data.network.model.data.Rain
import com.dradenia.android.library.weather.api.data.network.model.data.Snow

/**
 * Only visibility, rain and snow accept null, so every other field must be supplied when an
 * instance is built, and the weather array may hold several descriptions for the same timestamp.
 */
data class CurrentResponse(
    // forecast time
    val dt: Long,
    // main details
    val main: ForecastEventMain,
    // weather description
    val weather: Array<ForecastEventWeather>,
    // clouds details
    val clouds: ForecastEventClouds,
    // wind information
    val wind: ForecastEventWind,
    val visibility: Long?,
    // precipitation volume
    val rain: Rain?,
    // precipitation volume
    val snow: Snow?
)
