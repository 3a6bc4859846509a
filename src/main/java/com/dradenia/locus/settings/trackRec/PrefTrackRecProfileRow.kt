/*
 * Draws one entry in the list of recording profiles, highlighted when it is the profile
 * RecordingController currently returns. A tap goes to the ProfileClickHandler and a delete goes
 * to onDelete, both with this row's profile. The base class gets empty strings and an empty
 * onClick, because Content draws the row and handles its clicks.
 */
package com.dradenia.locus.settings.trackRec

import app.dialog.BaseDrawerActivity
import androidx.compose.runtime.Composable
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import app.actions2.ProfileClickHandler
import weltatra.android.locus.R
import profiles.ProfileRowIcon
import profiles.ProfileRowText
import app.track5.RecordingController
import app.track5.TrackRecordProfile
import ui.IconTextPanel

/**
 * One preference row as part of list for records profiles.
 */
class PrefTrackRecProfileRow(
    val profile: TrackRecordProfile,
    val onSelect: ProfileClickHandler,
    val onDelete: (TrackRecordProfile) -> Unit
) : PrefOnClick(R.string._empty, R.string._empty) {

    @Composable
    override fun Content(y: BaseDrawerActivity) {
        // Profiles are compared by id, so a different instance with the same id still counts as
        // selected.
        val selected = RecordingController.getProfile().id == profile.id
        // One ProfileRowText composable builds both lines: 0 is passed for the label and 1 for the
        // summary.
        IconTextPanel(
            selected = selected,
            onClick = { onSelect.onClick(profile) },
            iconContent = { ProfileRowIcon(profile, selected) },
            labelContent = { ProfileRowText(profile, 0) },
            summaryContent = { ProfileRowText(profile, 1) },
            onDelete = { onDelete(profile) }
        )
    }

    override fun onClick(y: BaseDrawerActivity) {}
}
