/*
 * Holds four day-part felt temperatures, without the minimum and maximum that ForecastDayTemp has.
 */
package com.dradenia.android.library.weather.api.data.network.model.data

data class ForecastDayTempFeel(
    val day: Float,
    val night: Float,
    val eve: Float,
    val morn: Float
)
