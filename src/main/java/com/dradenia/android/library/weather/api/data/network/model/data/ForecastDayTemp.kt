/*
 * Holds a day's minimum, maximum and four day-part temperatures as floats.
 */
package com.dradenia.android.library.weather.api.data.network.model.data

data class ForecastDayTemp(
    val day: Float,
    val min: Float,
    val max: Float,
    val night: Float,
    val eve: Float,
    val morn: Float
)
