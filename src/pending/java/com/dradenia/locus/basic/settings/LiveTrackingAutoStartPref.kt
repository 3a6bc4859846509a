package com.dradenia.locus.basic.settings

import android.graphics.drawable.Drawable
import com.dradenia.android.library.core.settings.values.PrefList
import icons.IconUtils
import weltatra.android.locus.R

/**
 * Preference for live tracking auto start modes.
 * @param icons list of icons
 * @param entries list of entries
 * @param entryValues list of values
 * @param validation key of the preference
 */
class LiveTrackingAutoStartPref(

    private val icons: ArrayList<Drawable>,

    private val entries: ArrayList<CharSequence>,

    private val entryValues: ArrayList<CharSequence>,

    validation: String?

) : PrefList(
    R.string.pref_track_rec_live_tracking_autostart,
    R.string.pref_track_rec_live_tracking_autostart_desc,
    validation,
    "",
    null
) {

    // OVERRIDDEN METHODS

    override fun getEntries(): Array<CharSequence> {
        // Builds a new array on every call, so later changes to the backing list show up on the
        // next read.
        return entries.toTypedArray()
    }

    override fun getEntryValues(): Array<CharSequence> {
        return entryValues.toTypedArray()
    }

    override fun getIcons(): Array<Drawable> {
        // Every icon goes through IconUtils.toDrawable on each call. The `!!` throws if the
        // conversion returns null for any entry.
        return icons.map { icon ->
            IconUtils.toDrawable(0, icon)!!
        }.toTypedArray()
    }
}
