package app.weather.ui

import app.getlocation.SourceOption
import com.dradenia.android.library.weather.api.domain.model.Event
import com.dradenia.android.library.weather.api.domain.model.Forecast

/** Key of the location source ([SourceOption.getId]), as GetLocationValue.sourceId stores it. */
val SourceOption.key: String
    get() = id

/** Events of the forecast grouped by day ([Forecast.getDays]). */
val Forecast.days: Array<Array<Event>>
    get() = getDays()
