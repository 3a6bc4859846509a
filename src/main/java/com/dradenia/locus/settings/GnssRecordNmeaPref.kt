/*
 * List setting for when NMEA data is recorded: never, during track recording, or always. Stored
 * codes come from integer resources, and the GPS source is restarted when the setting is shown.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import altitude.GnssSourceManager
import app.context.ResourceUtils
import app.ui6.AnnotatedText
import weltatra.android.locus.R
import java.util.HashMap

class GnssRecordNmeaPref(
    titleResId: Int,
    summaryResId: Int,
    key: String,
    defaultValue: String,
    valueMap: HashMap<String, String>?
) : PrefList(titleResId, summaryResId, key, defaultValue, valueMap) {

    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
            AnnotatedText(R.string.never),
            AnnotatedText(R.string.track_record),
            AnnotatedText(R.string.always)
        )
    }

    /**
     * Each stored string is the text of an integer resource, in the same order as the labels in
     * getItems, so the codes can be changed in resources without touching this array.
     */
    override fun getValues(): Array<String> {
        return arrayOf(
            ResourceUtils.getIntRes(R.integer.VALUE_GPS_RECORD_NMEA_NEVER).toString(),
            ResourceUtils.getIntRes(R.integer.VALUE_GPS_RECORD_NMEA_AS_TRACK_RECORD).toString(),
            ResourceUtils.getIntRes(R.integer.VALUE_GPS_RECORD_NMEA_ALWAYS).toString()
        )
    }

    /**
     * Restarts the GPS source when the setting is shown, so the current recording choice takes
     * effect.
     */
    override fun onShow() {
        GnssSourceManager.restartGpsSource()
    }
}
