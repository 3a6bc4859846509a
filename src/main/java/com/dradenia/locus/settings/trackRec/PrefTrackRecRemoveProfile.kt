package com.dradenia.locus.settings.trackRec

import app.actions3.SettingsCategoryAction
import app.dialog.BaseDrawerActivity
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import app.context.AppContextHolder
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.dialog.OnDialogButtonClick
import icons.RemoveProfileIcons
import weltatra.android.locus.R
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import components.SettingsItem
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

    /** Drawable of the row's icon, set by init (the rows of the base preference show none). */
    private var iconRes = 0

    init {
        setIcon(RemoveProfileIcons.icon)

        // currently used profile can't be removed
        isEnabled2 = RecordingController.getProfile().id != profile.id
    }

    /**
     * Removal runs only after the user confirms a dialog that names the profile. This needs a
     * current activity, or the !! throws.
     */
    override fun onClick(y: BaseDrawerActivity) {
        DialogBuilder(AppContextHolder.currentActivity!!, DialogType.REMOVE, null).apply {
            setMessageItemName(profile.name)
            positiveListener = OnDialogButtonClick { _, _ ->
                onRemoved.execute(profile); true
            }
            DialogBuilder.postPositiveAction(this)
        }
    }

    private fun setIcon(res: Int) {
        iconRes = res
    }

    /**
     * The row with its icon, as the "add new profile" row beside it draws itself (SettingsItem),
     * clickable while enabled (not for the profile in use).
     */
    @Composable
    override fun Content(ctx: BaseDrawerActivity) {
        val isEnabled = isEnabledInCompose()
        SettingsItem(
            icon = iconRes,
            title = titleRes,
            modifier = Modifier.clickable(enabled = isEnabled, onClick = { onClick(ctx) })
        )
    }
}
