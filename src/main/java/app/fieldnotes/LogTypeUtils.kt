package app.fieldnotes

import com.dradenia.android.library.geocaching.model.GcaLogType

/**
 * Groups of geocache log types, by the local type id a field note stores.
 */
object LogTypeUtils {

    /**
     * Whether a log of this type counts as a find (found it, attended, webcam photo taken), so a
     * draft text prepared for it shows the next find number.
     */
    @JvmStatic
    fun isPlainText(type: Int): Boolean =
        type == GcaLogType.FOUND_IT.id ||
            type == GcaLogType.ATTENDED.id ||
            type == GcaLogType.WEBCAM_PHOTO_TAKEN.id
}
