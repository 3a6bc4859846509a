/*
 * List preference with six choices for a geocache quick button. getItems, getItemIcons and
 * getValues return arrays that match by index. The first entry has no icon and stores "0", and
 * each later entry stores its index as a string.
 */
package com.dradenia.locus.basic.settings.values

import com.dradenia.android.library.androidCore.settings.values.PrefList
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.ui6.ResourceImage
import java.util.HashMap

class PrefGcQuickButton(
    titleId: Int,
    descId: Int,
    preferenceName: String,
    settingsName: String,
    defaultValues: HashMap<String, *>?
) : PrefList(
    titleId,
    descId,
    preferenceName,
    settingsName,
    defaultValues) {

    /**
     * The order must match getValues and getItemIcons. For example, index 2 is the log label,
     * ic_log and "2".
     */
    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText(R.string.no_button),
            AnnotatedText(R.string.hint),
            AnnotatedText(R.string.log_your_visit),
            AnnotatedText(R.string.notes),
            AnnotatedText(R.string.context_menu),
            AnnotatedText(R.string.guide_to)
        )
    }

    /**
     * null at index 0 means the "no button" entry has no icon.
     */
    override fun getItemIcons(): Array<ContentHolder?> {
        return arrayOf(
            null,
            ResourceImage(R.drawable.ic_hint),
            ResourceImage(R.drawable.ic_log),
            ResourceImage(R.drawable.ic_edit),
            ResourceImage(R.drawable.ic_gc_menu),
            ResourceImage(R.drawable.ic_guide_on)
        )
    }

    /**
     * Stored values are the index strings "0" to "5". Reordering the items would change what
     * existing stored values mean.
     */
    override fun getValues(): Array<String> {
        return arrayOf(
            "0",
            "1",
            "2",
            "3",
            "4",
            "5"
        )
    }
}
