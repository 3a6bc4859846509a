/*
 * List setting with four GPS location filter strengths: none, light, medium and heavy. Each
 * label's stored value is the text of a matching integer resource, so what is saved depends on
 * resource values, not on list position.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.context.ResourceUtils
import app.ui6.AnnotatedText
import weltatra.android.locus.R
import java.util.HashMap

class GpsLocationFilterPref(titleResId: Int, summaryResId: Int, key: String, defaultValue: String, valueMap: HashMap<String, String>?) : PrefList(titleResId, summaryResId, key, defaultValue, valueMap) {

    public override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
                AnnotatedText(R.string.pref_sensors_orient_filter_no_filter),
                AnnotatedText(R.string.pref_sensors_orient_filter_ligth),
                AnnotatedText(R.string.pref_sensors_orient_filter_medium),
                AnnotatedText(R.string.pref_sensors_orient_filter_heavy))
    }

    /**
     * The order must match getItems: for example, the third label (medium) stores the text of
     * VALUE_GPS_LOCATION_FILTER_MEDIUM.
     */
    public override fun getValues(): Array<String> {
        return arrayOf(
                ResourceUtils.getIntRes(R.integer.VALUE_GPS_LOCATION_FILTER_DISABLED).toString(),
                ResourceUtils.getIntRes(R.integer.VALUE_GPS_LOCATION_FILTER_LIGHT).toString(),
                ResourceUtils.getIntRes(R.integer.VALUE_GPS_LOCATION_FILTER_MEDIUM).toString(),
                ResourceUtils.getIntRes(R.integer.VALUE_GPS_LOCATION_FILTER_HEAVY).toString())
    }
}
