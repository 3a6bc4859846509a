/*
 * Boolean setting that restarts the GPS source when shown, so a change in the stored value applies
 * to location tracking.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import altitude.GnssSourceManager

class GpsUseGoogleServicesPref(
    key: String,
    titleId: Int,
    summaryId: Int,
    iconId: Int,
    defaultValue: Boolean
) : PrefBoolean(key, titleId, summaryId, iconId, defaultValue) {

    override fun onShow() {
        GnssSourceManager.restartGpsSource()
    }
}
