/*
 * Shows the "add new profile" row and passes each tap, with the activity and the navigator
 * callback, to the ProfileClickHandler. Content draws the row and attaches the click itself, so
 * the base preference's onClick is left empty.
 */
package com.dradenia.locus.settings.trackRec

import app.dialog.BaseDrawerActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import components.SettingsItem
import app.actions2.ProfileClickHandler
import weltatra.android.locus.R
import profiles.ProfileItemContent
import app.track5.TrackRecordProfile

/**
 * Preference row for adding a new track-recording profile.
 */
class PrefTrackRecAddProfile(
    val profiles: ProfileClickHandler,
    val navigator: (TrackRecordProfile) -> Unit
) : PrefOnClick(
    R.string.add_new_profile,
    R.string.add_new_profile_desc,
    "track_record_profiles"
) {

    @Composable
    override fun Content(y: BaseDrawerActivity) {
        // The lambda captures the current activity y and the navigator, so the handler gets both
        // on every tap.
        val onClick = { profiles.onClick(y, navigator) }
        SettingsItem(
            icon = ProfileItemContent.addIcon,
            title = ProfileItemContent.addLabel,
            modifier = Modifier.clickable(onClick = onClick)
        )
    }

    /**
     * Left empty because the tap is handled by the clickable modifier in Content.
     */
    override fun onClick(y: BaseDrawerActivity) {}
}
