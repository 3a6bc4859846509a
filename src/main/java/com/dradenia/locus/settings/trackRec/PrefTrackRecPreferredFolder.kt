package com.dradenia.locus.settings.trackRec

import app.dialog.BaseDrawerActivity
import app.geocaching.DispatchLambda
import app.locus.background.PaidStorage
import app.track5.TrackRecordProfile
import app.ui6.AnnotatedText
import app.util.AppUtils
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import weltatra.android.locus.R

/**
 * Row of a track-recording profile that picks the folder recorded tracks are saved into.
 *
 * @param onFolderSelected gets the id of the picked folder (after it is stored)
 */
class PrefTrackRecPreferredFolder(
    val profile: TrackRecordProfile,
    val onFolderSelected: (Long?) -> Any?
) : PrefOnClick(
    R.string.folder,
    R.string._empty
) {

    /**
     * Opens the folder picker on the stored folder (or the default one); the pick is stored under
     * the profile's preferred-folder key and passed to [onFolderSelected].
     */
    override fun onClick(ctx: BaseDrawerActivity) {
        DispatchLambda(10, profile, ctx, onFolderSelected).invoke()
    }

    /**
     * The row always shows the folder name, also where the summary is asked for without value.
     */
    override fun buildSummary(withValue: Boolean): AnnotatedText? = super.buildSummary(true)

    /**
     * Name of the stored preferred folder, empty when none is set or it no longer exists.
     */
    override fun defaultSummary(): AnnotatedText {
        val folderId = (PaidStorage.prim.getPref(-1L,
                "KEY_L_TRACK_REC_${profile.id}_PROF_PREFERRED_FOLDER") as Number).toLong()
        val folder = if (folderId >= 0L) AppUtils.repo.getFolder(folderId) else null
        return AnnotatedText(folder?.nameForUi ?: "")
    }
}
