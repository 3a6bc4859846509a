package com.dradenia.android.library.geocaching.view.model

import com.dradenia.android.library.geocaching.R
import app.listing.ListItemParams

/**
 * Enumeriation of all possible Trackable log types.
 *
 * @param gcApiId
 * ID used by API.
 * @param label
 * Label associated with respective ID.
 */
enum class GcaTrackableLogType(val gcApiId: Int, val label: Int) {

    DROPPED_OFF(14, R.string.dropped_off),
    VISITED(75, R.string.visited);

    /**
     * Convert current type into [ListItemParams] instance.
     */
    val asLip: ListItemParams
        get() = ListItemParams(gcApiId.toLong()).also {
            it.title = label
            // Every read builds a new instance. The tag holds this constant so a picked item can
            // lead back to it.
            it.payload = this
        }

}
