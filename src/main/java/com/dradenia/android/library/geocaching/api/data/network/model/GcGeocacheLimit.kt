package com.dradenia.android.library.geocaching.api.data.network.model

/**
 * Limits on how many geocache calls you can make.
 *
 * @param liteCallsRemaining The number of remaining lite calls you can make.
 * @param liteCallsSecondsToLive The number of seconds until the lite calls data expires.
 * @param fullCallsRemaining The number of remaining full calls you can make.
 * @param fullCallsSecondsToLive The number of seconds until the full calls data expires.
 * The lite geocache call is intended for retrieving geocache coordinates  and the full
 * geocache call retrieves most of the geocache properties like short description,
 * long description, attributes, waypoints, etc.
 */
data class GcGeocacheLimit(

        val liteCallsRemaining: Int = 0,

        val liteCallsSecondsToLive: Int = 0,

        val fullCallsRemaining: Int = 0,

        val fullCallsSecondsToLive: Int = 0)
