package com.dradenia.locus.settings.trackRec

import androidx.compose.runtime.mutableIntStateOf
import app.actions3.DataExportAction
import app.dialog.BaseDrawerActivity
import app.track5.TrackRecordProfile
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import weltatra.android.locus.R

/**
 * Row of a track-recording profile that sets up the automatic export of its recorded tracks.
 */
class PrefTrackRecAutoExport(
    val profile: TrackRecordProfile
) : PrefOnClick(
    R.string.export,
    R.string._empty
) {

    /**
     * Counter raised by the export screen each time it stores the profile's export settings.
     */
    val changes = mutableIntStateOf(0)

    /**
     * Opens the export screen in auto-export mode for this profile (DataExportAction mode 1): its
     * settings are stored under KEY_S_TRACK_REC_<id>_AUTO_EXPORT instead of exporting.
     */
    override fun onClick(ctx: BaseDrawerActivity) {
        DataExportAction(ctx, profile, changes, 1).invoke()
    }
}
