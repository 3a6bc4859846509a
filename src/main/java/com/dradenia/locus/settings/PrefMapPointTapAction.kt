/*
 * List preference for what tapping a map point opens: the popup, stored as "0", or the screen,
 * stored as "1".
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import weltatra.android.locus.R
import app.ui6.AnnotatedText

class PrefMapPointTapAction(
    id: Int,
    order: Int,
    key: String,
    title: String,
    dependencies: HashMap<String, Any>?
) : PrefList(id, order, key, title, dependencies) {

    override fun getItems() = arrayOf(
        AnnotatedText(R.string.pref_map_item_tap_action_popup),
        AnnotatedText(R.string.pref_map_item_tap_action_screen)
    )

    override fun getValues() = arrayOf("0", "1")
}
