/*
 * A list preference for track-recording auto start, stored under its key with the default "-1".
 * Its labels, values and icons come from three lists that the caller passes in.
 */
package com.dradenia.locus.settings.trackRec

import com.dradenia.android.library.androidCore.settings.values.PrefList
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.ui6.ContentHolder as ImageSource
import app.ui6.ResourceImage

/**
 * Preference for setting auto start of track record.
 */
internal class PrefTrackRecAutoStart(
    val numbers: ArrayList<Number>,
    val entries: ArrayList<AnnotatedText>,
    val itemValues: ArrayList<String>
) : PrefList(
    R.string.pref_track_rec_auto_start,
    R.string.pref_track_rec_auto_start_desc,
    "KEY_S_TRACK_REC_AUTO_START",
    "-1",
    null
) {

    /**
     * Each getter builds a fresh array from its list, so changes made later to a list show up on
     * the next call.
     */
    override fun getItems() = entries.toTypedArray()

    override fun getValues() = itemValues.toTypedArray()

    /**
     * toInt() truncates each number, so 2.7 becomes resource id 2.
     */
    override fun getItemIcons(): Array<ImageSource> = numbers
        .map { ResourceImage(it.toInt()) }
        .toTypedArray()
}
