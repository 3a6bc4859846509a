/*
 * Clickable setting that asks a yes/no question about resetting A-GPS data. Confirming runs action
 * code 6 through ActionCodeListener.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.dialog.BaseDrawerActivity
import callbacks.ActionCodeListener
import weltatra.android.locus.R

class GpsDownloadAgpsClickPref(titleId: Int, summaryId: Int) : PrefOnClick(titleId, summaryId) {
    override fun onClick(ac: BaseDrawerActivity) {
        val db = DialogBuilder(ac, DialogType.QUESTION, null)
        db.setMessage(R.string.reset_agps_data)
        // Only the positive button has a listener, so declining does nothing.
        db.positiveListener = ActionCodeListener(6)
        DialogBuilder.postPositiveAction(db)
    }
}
