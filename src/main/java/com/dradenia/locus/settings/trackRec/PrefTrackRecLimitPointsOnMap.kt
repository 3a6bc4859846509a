package com.dradenia.locus.settings.trackRec

import app.settings.ValueSetter
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import weltatra.android.locus.R

/**
 * Preference for setting if only limited points amount should be shown on map during the recording.
 */
class PrefTrackRecLimitPointsOnMap(
    val onToggle: ValueSetter,
    key: String
) : PrefBoolean(
    key,
    R.string.pref_track_rec_limit_point_on_map,
    R.string.pref_track_rec_limit_point_on_map_desc,
    16,
    false
) {

    /**
     * Passes the new toggle state to onToggle on every change, read after the change is applied.
     */
    override fun onValueChanged() {
        onToggle.invoke(get())
    }
}
