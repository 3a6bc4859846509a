package com.dradenia.locus.settings.trackRec

import com.dradenia.android.library.androidCore.settings.values.PrefList
import java.util.HashMap
import weltatra.android.locus.R
import app.ui6.AnnotatedText

/**
 * Preference for setting if both or only one of the track-recording conditions must be met.
 */
class PrefTrackRecConditions(
    titleStrId: Int,
    descStrId: Int,
    key: String,
    defaultValue: String,
    items: HashMap<String, Int>?
) : PrefList(
    titleStrId,
    descStrId,
    key,
    defaultValue,
    items
) {
    override fun getItems() = arrayOf(
        AnnotatedText(R.string.pref_track_rec_conditions_both),
        AnnotatedText(R.string.pref_track_rec_conditions_one)
    )

    /**
     * "0" means both conditions must be met and "1" that one is enough. The order must match
     * getItems().
     */
    override fun getValues() = arrayOf("0", "1")
}
