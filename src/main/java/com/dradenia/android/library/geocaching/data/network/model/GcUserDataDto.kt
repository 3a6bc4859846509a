package com.dradenia.android.library.geocaching.data.network.model

import java.util.Date

/**
 * Data of the current user for a single geocache, as sent by the web service; also the body of
 * the personal-note update (only [note] set, the null fields are not sent).
 */
data class GcUserDataDto(
    /**
     * Personal note of the user.
     */
    val note: String = "",
    /**
     * Corrected coordinates entered by the user, or null when none are set.
     */
    val correctedCoordinates: GcCoordinatesDto? = null,
    /**
     * Date the user logged the cache as found, null when not found.
     */
    val foundDate: Date? = null,
    /**
     * Date the user logged the cache as not found, null when no such log exists.
     */
    val dnfDate: Date? = null,
) {

    /**
     * True when the user has found the cache (a found date is set).
     */
    val isFound: Boolean
        get() = foundDate != null

    /**
     * True when the user has a did-not-find log on the cache (a DNF date is set).
     */
    val isNotFound: Boolean
        get() = dnfDate != null
}
