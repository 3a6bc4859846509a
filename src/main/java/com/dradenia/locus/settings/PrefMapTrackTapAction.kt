/*
 * A two-choice list preference for what a tap on a track item on the map does, judging by its
 * labels: show a popup or open a screen.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui6.AnnotatedText
import weltatra.android.locus.R
import java.util.HashMap

class PrefMapTrackTapAction(
    titleId: Int,
    imageResId: Int,
    key: String,
    defValue: String,
    params: HashMap<String, Any>? = null
) : PrefList(
    titleId,
    imageResId,
    key,
    defValue,
    extras = params
) {

    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText(R.string.pref_map_item_tap_action_popup),
            AnnotatedText(R.string.pref_map_item_tap_action_screen)
        )
    }

    override fun getValues(): Array<String> {
        // Stored as "0" for the popup label and "1" for the screen label, so this order must match
        // getItems.
        return arrayOf(
            "0",
            "1"
        )
    }
}
