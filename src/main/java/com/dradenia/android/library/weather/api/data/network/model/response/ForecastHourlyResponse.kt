/*
 * Holds an hourly forecast result: a code string, a count, an array of ForecastEvent entries and
 * the City they all describe.
 */
package com.dradenia.android.library.weather.api.data.network.model.response

import com.dradenia.android.library.weather.api.data.network.model.data.City
import com.dradenia.android.library.weather.api.data.network.model.data.ForecastEvent

data class ForecastHourlyResponse(
    val cod: String,
    // count
    val cnt: Int,
    // list of forecast events
    val list: Array<ForecastEvent>,
    // city detail
    val city: City
)
