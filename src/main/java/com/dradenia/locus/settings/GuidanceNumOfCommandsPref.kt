/*
 * List setting for how many guidance commands are given, from none through high. Each level is
 * stored as its position, "0" to "3".
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui6.AnnotatedText
import weltatra.android.locus.R
import java.util.HashMap

class GuidanceNumOfCommandsPref(titleResId: Int, summaryResId: Int, key: String, defaultValue: String, valueMap: HashMap<String, String>?) : PrefList(titleResId, summaryResId, key, defaultValue, valueMap) {

    public override fun getItems(): Array<AnnotatedText> = arrayOf(
                AnnotatedText(R.string.num_of_orders_none),
                AnnotatedText(R.string.num_of_orders_low),
                AnnotatedText(R.string.num_of_orders_medium),
                AnnotatedText(R.string.num_of_orders_high))

    /**
     * Values equal the label positions, so inserting a label in the middle shifts what the
     * existing stored codes mean.
     */
    public override fun getValues(): Array<String> = arrayOf(0.toString(), 1.toString(), 2.toString(), 3.toString())
}
