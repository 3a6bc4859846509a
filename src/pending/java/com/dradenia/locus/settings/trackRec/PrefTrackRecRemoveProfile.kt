package com.dradenia.locus.settings.trackRec

import app.actions3.SettingsCategoryAction
import app.dialog.BaseDrawerActivity as ActivityContext
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import app.context.AppContextHolder
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.dialog.OnDialogButtonClick
import icons.RemoveProfileIcons
import weltatra.android.locus.R
import app.track5.RecordingController
import app.track5.TrackRecordProfile

/**
 * Preference for removing a track-recording profile.
 */
class PrefTrackRecRemoveProfile(
    val profile: TrackRecordProfile,
    val onRemoved: SettingsCategoryAction
) : PrefOnClick(
    R.string.pref_track_rec_prof_remove,
    R.string._empty,
    "track_record_profiles"
) {

    init {
        setIcon(RemoveProfileIcons.icon)

        // currently used profile can't be removed
        isEnabled2 = RecordingController.getProfile().id != profile.id
    }

    /**
     * Removal runs only after the user confirms a dialog that names the profile. This needs a
     * current activity, or the !! throws.
     */
    override fun onClick(y: ActivityContext) {
        DialogBuilder(AppContextHolder.currentActivity!!, DialogType.REMOVE, null).apply {
            setMessageItemName(profile.name)
            positiveListener = OnDialogButtonClick { _, _ ->
                onRemoved.execute(profile); true
            }
            DialogBuilder.postPositiveAction(this)
        }
    }
}
