/*
 * Clickable setting with no stored value that opens the altitude manager screen from the given
 * drawer activity when tapped.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import com.dradenia.locus.gui.activities.AltitudeManagerActivity
import app.dialog.BaseDrawerActivity

class AltitudeManagerClickPref(titleId: Int, summaryId: Int) : PrefOnClick(titleId, summaryId) {
    override fun onClick(ac: BaseDrawerActivity) {
        AltitudeManagerActivity.start(ac)
    }
}
