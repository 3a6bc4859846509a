/*
 * List preference that offers three map auto-load choices and stores each choice as the string
 * form of an integer resource.
 */
package com.dradenia.locus.settings

import app.context.ResourceUtils
import com.dradenia.android.library.androidCore.settings.values.PrefList
import weltatra.android.locus.R
import app.ui6.AnnotatedText

class PrefMapAutoLoad(
    id: Int,
    order: Int,
    key: String,
    title: String,
    dependencies: HashMap<String, Any>?
) : PrefList(id, order, key, title, dependencies) {

    override fun getItems() = arrayOf(
        AnnotatedText(R.string.pref_map_auto_load_type_no),
        AnnotatedText(R.string.pref_map_auto_load_type_same_only),
        AnnotatedText(R.string.pref_map_auto_load_type_whatever)
    )

    /**
     * Entries match getItems by position: the first item is stored as VALUE_MAP_AUTO_LOAD_NO's
     * integer as text, and so on.
     */
    override fun getValues() = arrayOf(
        ResourceUtils.getIntRes(R.integer.VALUE_MAP_AUTO_LOAD_NO).toString(),
        ResourceUtils.getIntRes(R.integer.VALUE_MAP_AUTO_LOAD_SAME_TYPE).toString(),
        ResourceUtils.getIntRes(R.integer.VALUE_MAP_AUTO_LOAD_WHATEVER).toString()
    )
}
