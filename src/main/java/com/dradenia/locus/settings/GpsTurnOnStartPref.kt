/*
 * List setting that decides whether GPS is turned on at start: always, as in the previous state,
 * or never. Stored codes are integer resources turned to text.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.context.ResourceUtils
import app.ui6.AnnotatedText
import weltatra.android.locus.R
import java.util.HashMap

class GpsTurnOnStartPref(titleResId: Int, summaryResId: Int, key: String, defaultValue: String, valueMap: HashMap<String, String>?) : PrefList(titleResId, summaryResId, key, defaultValue, valueMap) {

    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
                AnnotatedText(R.string.always),
                AnnotatedText(R.string.previous_state),
                AnnotatedText(R.string.never)
        )
    }

    /**
     * Paired with getItems by position, so "previous state" stores the text of
     * VALUE_GPS_TURN_ON_DURING_START_LAST.
     */
    override fun getValues(): Array<String> {
        return arrayOf(
                ResourceUtils.getIntRes(R.integer.VALUE_GPS_TURN_ON_DURING_START_ALWAYS).toString(),
                ResourceUtils.getIntRes(R.integer.VALUE_GPS_TURN_ON_DURING_START_LAST).toString(),
                ResourceUtils.getIntRes(R.integer.VALUE_GPS_TURN_ON_DURING_START_NEVER).toString()
        )
    }
}
