/*
 * Clickable setting with no stored value that starts the TTS settings screen on top of the given
 * activity.
 */
package com.dradenia.locus.settings

import android.content.Intent
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import com.dradenia.locus.utils.audio.TtsSettingsActivity
import app.dialog.BaseDrawerActivity

class TtsSettingsClickPref(titleId: Int, summaryId: Int) : PrefOnClick(titleId, summaryId) {
    override fun onClick(ac: BaseDrawerActivity) {
        ac.startActivity(Intent(ac, TtsSettingsActivity::class.java))
    }
}
