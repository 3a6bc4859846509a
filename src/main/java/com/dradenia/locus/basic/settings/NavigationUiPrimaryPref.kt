/*
 * List preference selecting the primary navigation screen layout: full, small or disabled. It is
 * saved as "0", "1" or "2".
 */
package com.dradenia.locus.basic.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import java.util.HashMap

/**
 * Setting for the primary navigation UI
 */
class NavigationUiPrimaryPref(
        key: Int,
        nameRes: Int,
        defaultValue: String,
        dependency: String,
        values: HashMap<String, *>?
) : PrefList(key, nameRes, defaultValue, dependency, values) {

    /**
     * The label order fixes the meaning of each stored index: full is "0", small is "1" and
     * disabled is "2".
     */
    override fun getItems(): Array<AnnotatedText> =
            arrayOf(
                    AnnotatedText(R.string.pref_navigation_ui_primary_full),
                    AnnotatedText(R.string.pref_navigation_ui_primary_small),
                    AnnotatedText(R.string.disabled)
            )


    /**
     * There is no onValueChanged override here, so changing this value triggers no action in this
     * class.
     */
    override fun getValues(): Array<String> =
            arrayOf("0",
                    "1",
                    "2")

}
