package com.dradenia.locus.settings.trackRec

import com.dradenia.android.library.androidCore.settings.values.PrefList
import java.util.HashMap
import weltatra.android.locus.R
import app.ui6.AnnotatedText

/**
 * Preference for setting if record controls should be placed on the side or on the bottom.
 */
class PrefTrackRecControlType(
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
        AnnotatedText(R.string.pref_track_rec_control_panel_side),
        AnnotatedText(R.string.pref_track_rec_control_panel_bottom)
    )

    /**
     * Stored values pair by index with getItems(): "0" is the side panel and "1" the bottom panel.
     * Keep both arrays in the same order.
     */
    override fun getValues() = arrayOf("0", "1")
}
