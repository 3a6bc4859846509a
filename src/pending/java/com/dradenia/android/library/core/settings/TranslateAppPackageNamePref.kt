/*
 * List preference with three translation targets: a generic option read from resources plus two
 * named services. They are stored as "0", "1" and "2" in label order, so the two arrays must stay
 * index-aligned.
 */
package com.dradenia.android.library.core.settings

import com.dradenia.android.library.core.settings.values.PrefList
import app.context.ResourceUtils
import java.util.Hashtable
import weltatra.android.locus.R

class TranslateAppPackageNamePref(
    titleRes: Int,
    summaryRes: Int,
    iconRes: String?,
    key: String?,
    attrs: Hashtable<*, *>?
) : PrefList(titleRes, summaryRes, iconRes, key, attrs) {


    override fun getEntries(): Array<CharSequence> {
        return arrayOf(
            ResourceUtils.getStringRes(R.string.pref_translate_app_generic),
            "Google Translate",
            "DeepL",
        )
    }

    override fun getEntryValues(): Array<CharSequence> {
        return arrayOf("0", "1", "2")
    }
}
