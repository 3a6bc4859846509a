package com.dradenia.locus.settings

import android.content.Intent
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import com.dradenia.locus.utils.audio.TtsSettingsActivity
import app.dialog.BaseDrawerActivity as ActivityContext

class TtsSettingsClickPref(titleId: Int, summaryId: Int) : PrefOnClick(titleId, summaryId) {
    override fun onClick(ac: ActivityContext) {
        // This starts TtsSettingsActivity with an explicit intent from the given context.
        ac.startActivity(Intent(ac, TtsSettingsActivity::class.java))
    }
}
