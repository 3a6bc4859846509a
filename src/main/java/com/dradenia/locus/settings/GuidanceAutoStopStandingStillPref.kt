/*
 * List setting for the standing-still time after which guidance stops: disabled, or 15 to 60
 * minutes in steps of 15.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui6.AnnotatedText
import weltatra.android.locus.R
import java.util.HashMap

class GuidanceAutoStopStandingStillPref(titleResId: Int, summaryResId: Int, key: String, defaultValue: String, valueMap: HashMap<String, String>?) : PrefList(titleResId, summaryResId, key, defaultValue, valueMap) {

    public override fun getItems(): Array<AnnotatedText> = arrayOf(
                AnnotatedText(R.string.disabled),
                AnnotatedText(R.string.format_time_minutes, *arrayOf(AnnotatedText("15"))),
                AnnotatedText(R.string.format_time_minutes, *arrayOf(AnnotatedText("30"))),
                AnnotatedText(R.string.format_time_minutes, *arrayOf(AnnotatedText("45"))),
                AnnotatedText(R.string.format_time_minutes, *arrayOf(AnnotatedText("60"))))

    /**
     * Stored values are the minute counts themselves, with "0" for disabled. For example, the
     * third label (30 minutes) stores "30".
     */
    public override fun getValues(): Array<String> = arrayOf("0", "15", "30", "45", "60")
}
