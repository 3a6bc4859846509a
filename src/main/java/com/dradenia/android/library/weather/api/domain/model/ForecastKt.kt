package com.dradenia.android.library.weather.api.domain.model

import java.util.Calendar
import kotlin.math.abs

fun Array<Event>.getDayBest(): Event {
    if (isNotEmpty()) {
        // get index of middle list and get target day calendar
        val idx = size / 2
        // The middle event picks the day. Only the hour is set to 14, so minutes and seconds come
        // from that event.
        val cal = this[idx].calendar

        // expected hour of day
        cal.set(Calendar.HOUR_OF_DAY, 14)
        val expTime = cal.timeInMillis

        // find sample closest to desired hour
        var closest = this[0]
        this.forEach { event ->
            if (abs(event.time - expTime) < abs(closest.time - expTime)) {
                closest = event
            }
        }
        return closest
    }
    // An empty array has no best event.
    throw ArrayIndexOutOfBoundsException("Empty array not allowed")
}
