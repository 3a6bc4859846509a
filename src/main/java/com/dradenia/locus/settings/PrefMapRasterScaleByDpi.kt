/*
 * Boolean preference whose onShow passes the fallback activity and 4 to
 * MainCloseDialog.showFinishDialog.
 */
package com.dradenia.locus.settings

import app.context.AppContextHolder
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.dialog2.MainCloseDialog

class PrefMapRasterScaleByDpi(
    key: String,
    title: Int,
    summary: Int,
    order: Int,
    defValue: Boolean
) : PrefBoolean(key, title, summary, order, defValue) {

    override fun onShow() {
        MainCloseDialog.showFinishDialog(AppContextHolder.fallbackActivity, 4)
    }
}
