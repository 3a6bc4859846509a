package com.dradenia.android.library.geocaching.model

import com.dradenia.android.library.geocaching.R
import o.Lip
import o.writeString

/**
 * List of log types for trackables.
 */
enum class GcaTrackableLogType(val gcApiId: Int, val label: Int) {

    DROPPED_OFF(14, R.string.dropped_off),
    VISITED(75, R.string.visited);

    /**
     * Get current trackable type as [Lip] object.
     */
    val asLip: Lip
        get() {
            val type = this
            // The block writes, in this order, an empty string, the label resource id and the
            // constant itself. The result is keyed by gcApiId.
            return Lip(gcApiId) {
                it.writeString("")
                it.writeInt(type.label)
                it.writeObject(type)
            }
        }

}
