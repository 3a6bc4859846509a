/*
 * Offers four speed units whose stored values equal their positions: km/h, miles/h, nautical
 * miles/h and knots. onShow copies the selected int into FormatUtils.speedUnits.scale and then
 * calls Prefs.updateFirstDayOfWeek.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import java.util.HashMap
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.context.FormatUtils
import app.context.ResourceUtils

class PrefUnitsSpeed(
    index: Int,
    flags: Int,
    key: String,
    title: String,
    data: HashMap<String, Any?>?
) : PrefList(index, flags, key, title, data) {

    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText("km/h"),
            AnnotatedText("${ResourceUtils.getStringRes(R.string.miles)}/h"),
            AnnotatedText("${ResourceUtils.getStringRes(R.string.nautical_mile)}/h"),
            AnnotatedText(R.string.knots)
        )
    }

    override fun getValues(): Array<String> {
        return arrayOf("0", "1", "2", "3")
    }

    override fun onShow() {
        FormatUtils.speedUnits.scale = getInt()
        // Called after the scale update, so the new speed scale is already in place when it runs.
        Prefs.updateFirstDayOfWeek()
    }
}
