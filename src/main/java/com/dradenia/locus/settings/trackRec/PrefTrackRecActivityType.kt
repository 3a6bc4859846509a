package com.dradenia.locus.settings.trackRec

import androidx.compose.runtime.mutableIntStateOf
import app.actions3.DataExportAction
import app.activity5.ActivityRegistry
import app.dialog.BaseDrawerActivity
import app.locus.background.PaidStorage
import app.track5.TrackRecordProfile
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import weltatra.android.locus.R

/**
 * Row of a track-recording profile that picks the activity (walking, cycling ...) the profile
 * records.
 */
class PrefTrackRecActivityType(
    val profile: TrackRecordProfile
) : PrefOnClick(
    R.string.activity,
    R.string._empty
) {

    /**
     * Counter raised by the chooser's result handler when the activity changes.
     */
    val changes = mutableIntStateOf(0)

    /**
     * Opens the activity chooser for this profile (DataExportAction mode 0).
     */
    override fun onClick(ctx: BaseDrawerActivity) {
        DataExportAction(ctx, profile, changes, 0).invoke()
    }

    /**
     * The row always shows the activity name, also where the summary is asked for without value.
     */
    override fun buildSummary(withValue: Boolean): AnnotatedText? = super.buildSummary(true)

    /**
     * Name of the activity stored for the profile.
     */
    override fun defaultSummary(): AnnotatedText {
        val type = (PaidStorage.prim.getPref(profile.activityType,
                "KEY_I_TRACK_REC_${profile.id}_ACTIVITY_TYPE") as Number).toInt()
        return AnnotatedText(ActivityRegistry.getActivity2(type).nameRes)
    }
}
