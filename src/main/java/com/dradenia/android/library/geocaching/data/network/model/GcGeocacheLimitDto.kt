/*
 * Holds the remaining lite and full call counts with their seconds-to-live, all defaulting to
 * zero.
 */
package com.dradenia.android.library.geocaching.data.network.model

data class GcGeocacheLimitDto(
    val liteCallsRemaining: Int = 0,
    val liteCallsSecondsToLive: Int = 0,
    val fullCallsRemaining: Int = 0,
    val fullCallsSecondsToLive: Int = 0
)
