package com.dradenia.locus.basic.settings

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.dradenia.android.library.core.settings.values.PrefList
import icons.IconUtils
import weltatra.android.locus.R

/**
 * Preference for training auto start.
 * @param icons list of icons
 * @param entries list of entries
 * @param entryValues list of values
 * @param validation key of the preference
 */
class TrainingAutoStartPref(

    private val icons: ArrayList<Bitmap>,

    private val entries: ArrayList<CharSequence>,

    private val entryValues: ArrayList<CharSequence>,

    validation: String?

) : PrefList(
    R.string.pref_track_rec_training_auto_start,
    R.string.pref_track_rec_training_auto_start_desc,
    validation,
    "-1",
    null
) {

    // OVERRIDDEN METHODS

    override fun getEntries(): Array<CharSequence> {
        // Builds a new array on every call from the current list contents.
        return entries.toTypedArray()
    }

    override fun getEntryValues(): Array<CharSequence> {
        return entryValues.toTypedArray()
    }

    /**
     * Bitmaps are converted to drawables again on every call. The `!!` throws if any conversion
     * returns null.
     */
    override fun getIcons(): Array<Drawable> {
        return icons.map { icon ->
            IconUtils.toDrawable(0, icon)!!
        }.toTypedArray()
    }
}
