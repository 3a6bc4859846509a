package com.dradenia.android.library.weather.api.domain.model

import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TreeMap
import kotlin.math.abs

data class Forecast(
    // parsed events list
    val events: Array<Event>
) {

    // basic calendar with current day at date 00:00:00.000
    private val firstDay: Calendar

    // group of days events. Day index is key Int value and array with events
    // for given day is stored as value
    private val dayMap: HashMap<Int, Array<Event>>

    init {
        // update calendar first
        firstDay = Calendar.getInstance(events[0].timeZone)
        firstDay.timeInMillis = System.currentTimeMillis()
        firstDay.set(Calendar.HOUR_OF_DAY, 0)
        firstDay.set(Calendar.MINUTE, 0)
        firstDay.set(Calendar.SECOND, 0)
        firstDay.set(Calendar.MILLISECOND, 0)

        // create days map
        dayMap = HashMap<Int, Array<Event>>()
        // Covers today plus the next 29 days. Events beyond that never reach dayMap.
        for (i in 0..29) {
            // parse single event
            val events = getDayEvents(i)

            // add if non empty
            if (events.isNotEmpty()) {
                // Empty days get no key, so keys can have gaps.
                dayMap[i] = events
            }
        }

        // log only when debug level is enabled for the category
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 3) {
            val logger: ILogger = Logger.logger ?: LoggerDefault
            val tag = Logger.getTag(category, null)
            logger.debug(tag, "Forecast, has ${dayMap.values.filter { it.isNotEmpty() }.size} day(s) details", null)
        }
    }

    /**
     * @param index day index starting from zero
     * @return array of all forecast events for given day
     */
    private fun getDayEvents(index: Int): Array<Event> {
        // create calendar for targeted day
        val dayFrom = firstDay.clone() as GregorianCalendar
        // Adding to DAY_OF_YEAR rolls into the next year, so indices past December stay valid.
        dayFrom.add(Calendar.DAY_OF_YEAR, index)
        dayFrom.set(Calendar.HOUR_OF_DAY, 0)
        dayFrom.set(Calendar.MINUTE, 0)
        dayFrom.set(Calendar.SECOND, 0)

        // get actual timestamps
        val timeFrom = dayFrom.timeInMillis
        dayFrom.add(Calendar.DAY_OF_YEAR, 1)
        val timeTo = dayFrom.timeInMillis

        // filter data
        val events = events.filter { it.time in timeFrom..timeTo }

        // manually add one sample before day start, if exists
        val toReturn = events.toMutableList()
        if (toReturn.isNotEmpty()) {
            // If the day's first event is after midnight, the previous event is prepended so the
            // day start has a sample.
            if (toReturn.first().timeHourOfDay > 0) {
                val eventIdxBefore = this.events.indexOf(toReturn.first()) - 1
                if (eventIdxBefore >= 0) {
                    toReturn.add(0, this.events[eventIdxBefore])
                }
            }

            // now add sample under day end, if exists
            if (toReturn.last().timeHourOfDay < 24) {
                val eventAfterEnd = this.events.indexOf(toReturn.last()) + 1
                if (eventAfterEnd < this.events.size) {
                    toReturn.add(this.events[eventAfterEnd])
                }
            }
        }

        // prepare output
        return toReturn.toTypedArray()
    }

    /**
     * Get all events related to chosen event day.
     * @return list of events for chosen day
     */
    fun getDayEvents(required: Event): Array<Event> {
        val dayIdx = firstDay.get(Calendar.DAY_OF_YEAR)
        val dayIdxRequired = required.calendar.get(Calendar.DAY_OF_YEAR)
        // Day-of-year difference, extended by the length of each year passed between the two dates.
        var dayDiff = dayIdxRequired - dayIdx
        val yearCal = firstDay.clone() as Calendar
        while (yearCal.get(Calendar.YEAR) < required.calendar.get(Calendar.YEAR)) {
            dayDiff += yearCal.getActualMaximum(Calendar.DAY_OF_YEAR)
            yearCal.add(Calendar.YEAR, 1)
        }
        return dayMap[dayDiff] ?: emptyArray()
    }

    /**
     * @return map of arrays with day events. Map keys always contain complete
     * day events but contained arrays can contain additional event at the
     * beginning (and/or end) related to day before (or after).
     */
    fun getDays(): Array<Array<Event>> {
        // TreeMap orders days by index; HashMap iteration order is unspecified.
        return TreeMap(dayMap).values.toTypedArray()
    }

    /**
     * @return currently identified event for current time
     */
    fun getCurrent(): Event? {
        // get current time
        val now = System.currentTimeMillis()

        // find one shortest distance event
        var curr: Event? = null
        events.forEach { item ->
            if (curr == null || abs(now - item.time) < abs(now - curr!!.time)) {
                curr = item
            }
        }
        return curr
    }
}
