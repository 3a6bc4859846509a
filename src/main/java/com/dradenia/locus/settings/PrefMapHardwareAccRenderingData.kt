/*
 * A boolean setting whose onShow does only one thing: it opens MainCloseDialog's finish dialog on
 * the fallback activity, passing 4 as the empty tiles color setting does.
 */
package com.dradenia.locus.settings

import app.context.AppContextHolder
import app.dialog2.MainCloseDialog
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

class PrefMapHardwareAccRenderingData(key: String, id: Int, titleId: Int, summaryId: Int,
                                      defaultValue: Boolean
) : PrefBoolean(key, id, titleId, summaryId, defaultValue) {

    override fun onShow() {
        MainCloseDialog.showFinishDialog(AppContextHolder.fallbackActivity,
            4
        )
    }
}
