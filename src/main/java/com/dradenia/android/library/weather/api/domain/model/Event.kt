package com.dradenia.android.library.weather.api.domain.model

import java.util.Calendar
import java.util.TimeZone
import locus.api.objects.extra.Location

/**
 * General representation of weather event.
 */
data class Event(

    val time: Long = 0,
    val timeZone: TimeZone,
    val interval: Interval,

    private val longitude: Double,
    private val latitude: Double,

    val textMain: String,
    val textDesc: String,
    val icon: String,
    val temp: Float,
    val tempFeel: Float,
    val tempMin: Float,
    val tempMax: Float,
    val humidity: Int,
    val windSpeed: Float,
    val windBearing: Float,
    val precipitationChance: Int,
    val rainVolume: Float,
    val snowVolume: Float,
    val visibility: Double,
    val cloudCover: Int,
    val pressure: Int
) {


    /**
     * Definition of how much hours this event should cover.
     *
     * @property hours number of hours that event should cover
     */
    enum class Interval(val hours: Int) {

        /** Short definition for current weather. */
        CURRENT(0),

        /** Weather covering 1 hour. */
        HOUR_1(1),

        /** Weather covering 3 hours. */
        HOUR_3(3),

        /** Weather covering 1 day (24 hours). */
        DAY(24)
    }

    /**
     * Get calendar that is correctly set for event.
     */
    val calendar: Calendar
        get() {
            // Each read builds a fresh calendar in the event's own zone, not the device default.
            // Changing the returned instance never alters the event, and each derived property
            // makes its own.
            val cal = Calendar.getInstance(timeZone)
            // The time is epoch milliseconds. For example, the default 0 in a UTC+2 zone reads as
            // hour 2 on day of year 1.
            cal.timeInMillis = time
            return cal
        }

    /**
     * Get time hour of day.
     */
    val timeHourOfDay: Int
        get() = calendar.get(Calendar.HOUR_OF_DAY)

    /**
     * Get day of year.
     */
    val dayOfYear: Int
        get() = calendar.get(Calendar.DAY_OF_YEAR)

    /**
     * Get location of this event as [Location].
     */
    val location: Location
        get() = Location(latitude, longitude)
}
