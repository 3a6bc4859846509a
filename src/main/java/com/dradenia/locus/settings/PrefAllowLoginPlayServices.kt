/*
 * A boolean setting whose onShow builds an info dialog with a fixed message and passes it to
 * DialogBuilder.postPositiveAction. The dialog's positive-button handler opens MainCloseDialog's
 * finish dialog on the fallback activity, with 4 as the argument.
 */
package com.dradenia.locus.settings

import app.context.AppContextHolder
import app.ui4.DialogBuilder
import app.ui4.DialogType
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import weltatra.android.locus.R
import app.dialog2.MainCloseDialog
import app.dialog.OnDialogButtonClick

class PrefAllowLoginPlayServices(key: String, id: Int, titleId: Int, summaryId: Int, defaultValue: Boolean
) : PrefBoolean(key, id, titleId, summaryId, defaultValue) {

    override fun onShow() {
        // onShow needs a current activity, because the !! throws when
        // AppContextHolder.currentActivity is null.
        val builder = DialogBuilder(AppContextHolder.currentActivity!!, DialogType.INFO, null)
        builder.setMessage(R.string.pref_allow_login_play_services_change)
        builder.positiveListener = OnDialogButtonClick { _, _ ->
            MainCloseDialog.showFinishDialog(AppContextHolder.fallbackActivity, 4)
            true
        }
        DialogBuilder.postPositiveAction(builder)
    }
}
