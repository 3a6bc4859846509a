/*
 * List setting with three fixed choices. Each has a label from getItems and a description from
 * getItemSummaries, and is stored as a string code from getValues.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui6.AnnotatedText
import weltatra.android.locus.R
import java.util.HashMap

class GcAutoLoadImagesPref(
    titleResId: Int,
    summaryResId: Int,
    key: String,
    defaultValue: String,
    valueMap: HashMap<String, String>?
) : PrefList(titleResId, summaryResId, key, defaultValue, valueMap) {

    /**
     * The order here must match getItemSummaries and getValues, because the three arrays are
     * paired by position.
     */
    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText(R.string.pref_gc_auto_load_images_mode_1),
            AnnotatedText(R.string.pref_gc_auto_load_images_mode_2),
            AnnotatedText(R.string.pref_gc_auto_load_images_mode_3)
        )
    }

    override fun getItemSummaries(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText(R.string.pref_gc_auto_load_images_mode_1_desc),
            AnnotatedText(R.string.pref_gc_auto_load_images_mode_2_desc),
            AnnotatedText(R.string.pref_gc_auto_load_images_mode_3_desc)
        )
    }

    /**
     * Codes follow list position from zero. For example, choosing the second label stores "1", and
     * its summary is the second entry of getItemSummaries.
     */
    override fun getValues(): Array<String> {
        return arrayOf(
            "0",
            "1",
            "2"
        )
    }
}
