package com.dradenia.locus.settings.trackRec

import android.content.Intent
import app.dialog.BaseDrawerActivity
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity

/**
 * Row of the global track recording settings that opens the audio coach (training manager).
 * The row's requirement ([prefState], the limit of the audio-coach action) is checked first.
 */
class PrefTrackRecTrainingManager(
    titleRes: Int,
    summaryRes: Int
) : PrefOnClick(
    titleRes,
    summaryRes
) {

    override fun onClick(ctx: BaseDrawerActivity) {
        prefState.checkAvailable("audio_coach", ctx) {
            ctx.startActivity(Intent(ctx, ElbeDorActivity::class.java))
        }
    }
}
