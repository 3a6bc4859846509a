/*
 * List setting with a fixed key and default "0" that caps the number of stored logs. The options
 * are no limit or 5, 10, 25 or 50. The same four numbers build both the labels and the stored
 * values.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui6.AnnotatedText
import weltatra.android.locus.R

class GcLimitStoredLogsPref : PrefList(R.string.pref_gc_limit_stored_logs, R.string.pref_gc_limit_stored_logs_desc, "KEY_S_GC_LIMIT_STORED_LOGS", "0", null) {

    /**
     * These fields feed both getItems and getValues, so a changed number changes the label and the
     * stored value together.
     */
    val limit5 = 5
    val limit10 = 10
    val limit25 = 25
    val limit50 = 50

    override fun getItems(): Array<AnnotatedText> = arrayOf(
                AnnotatedText(R.string.no_limits),
                AnnotatedText(R.string.pref_gc_limit_stored_logs_to_X, *arrayOf(AnnotatedText("" + limit5))),
                AnnotatedText(R.string.pref_gc_limit_stored_logs_to_X, *arrayOf(AnnotatedText("" + limit10))),
                AnnotatedText(R.string.pref_gc_limit_stored_logs_to_X, *arrayOf(AnnotatedText("" + limit25))),
                AnnotatedText(R.string.pref_gc_limit_stored_logs_to_X, *arrayOf(AnnotatedText("" + limit50))))

    /**
     * Position 0 stores "0" and pairs with the no-limits label. The others are numbers turned to
     * text, for example limit25 stores "25".
     */
    override fun getValues(): Array<String> = arrayOf("" + 0, "" + limit5, "" + limit10, "" + limit25, "" + limit50)
}
