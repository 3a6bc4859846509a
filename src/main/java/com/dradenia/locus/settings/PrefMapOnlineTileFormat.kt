/*
 * A list setting that offers four tile formats with hard-coded labels. The stored values do not
 * follow label order: Original stores 0, PNG stores 2, JPEG stores 1 and WEB-P stores 3.
 */
package com.dradenia.locus.settings

import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefList
import kotlin.collections.HashMap

class PrefMapOnlineTileFormat(id: Int, titleId: Int, key: String, defaultValue: String, 
                              paramsMap: HashMap<String, Any>?) :

    PrefList(id, titleId, key, defaultValue, paramsMap) {

    override fun getItems(): Array<AnnotatedText> = arrayOf(AnnotatedText("Original"),
            AnnotatedText("PNG"), AnnotatedText("JPEG"), AnnotatedText("WEB-P"))

    /**
     * Each value belongs to the label at the same index, so reordering either array changes what
     * gets stored for a choice.
     */
    override fun getValues() = arrayOf(
        0.toString(),
        2.toString(), 1.toString(),
        3.toString())
}
