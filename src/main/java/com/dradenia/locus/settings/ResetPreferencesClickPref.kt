/*
 * Clickable setting that asks whether to reset preferences to their defaults. Confirming runs
 * MultiActionListener action 10 with the activity.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.dialog.BaseDrawerActivity
import app.dispatch20.MultiActionListener
import weltatra.android.locus.R

class ResetPreferencesClickPref(titleId: Int, summaryId: Int) : PrefOnClick(titleId, summaryId) {
    override fun onClick(ac: BaseDrawerActivity) {
        val db = DialogBuilder(ac, DialogType.QUESTION, null)
        db.setMessage(R.string.reset_preference_to_default)
        // The reset happens only through the positive button, so cancelling leaves all preferences
        // as they are.
        db.positiveListener = MultiActionListener(ac, 10)
        DialogBuilder.postPositiveAction(db)
    }
}
