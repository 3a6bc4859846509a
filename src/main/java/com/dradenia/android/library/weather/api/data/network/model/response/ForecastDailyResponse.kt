/*
 * Holds a daily forecast result: a code string, a count and an array of ForecastDay entries.
 */
package com.dradenia.android.library.weather.api.data.network.model.response

import com.dradenia.android.library.weather.api.data.network.model.data.ForecastDay

data class ForecastDailyResponse(
    val cod: String,
    // count
    val cnt: Int,
    // list of forecast events
    val list: Array<ForecastDay>
)
