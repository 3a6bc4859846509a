/*
 * A color setting whose onShow does no work of its own. It opens MainCloseDialog's finish dialog
 * on the fallback activity with argument 4, the same call the hardware rendering setting makes.
 */
package com.dradenia.locus.settings

import app.context.AppContextHolder
import app.dialog2.MainCloseDialog
import com.dradenia.android.library.androidCore.settings.values.PrefColor

class PrefMapEmptyTilesColor(id: Int, titleId: Int, descId: Int, colorValue: Int,
                             colorBackground: Int, colorDefault: Int, key: String):

    PrefColor(id, titleId, descId, colorValue, colorBackground, colorDefault, key) {

    override fun onShow() {
        MainCloseDialog.showFinishDialog(AppContextHolder.fallbackActivity,
            4
        )
    }
}
