package com.dradenia.android.library.weather.api.domain.model

/**
 * The representative event of one day's events: the one closest to 14:00 of that day (see
 * [getDayBest]); an empty array throws.
 */
val Array<Event>.dayBest: Event
    get() = getDayBest()
