package profiles

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.activity5.ActivityRegistry
import app.track5.TrackRecordProfile
import weltatra.android.locus.R

/**
 * Icon of a track-recording profile row: the icon of the profile's activity, in the primary
 * colour while the profile is the one used for recording.
 */
@Composable
fun ProfileRowIcon(profile: TrackRecordProfile, selected: Boolean) {
    Icon(
        painterResource(profile.getIconRes()),
        contentDescription = null,
        tint = if (selected) MaterialTheme.colorScheme.primary else LocalContentColor.current
    )
}

/**
 * Texts of a track-recording profile row: line 0 is the profile's name, any other line the name
 * of its activity.
 */
@Composable
fun ProfileRowText(profile: TrackRecordProfile, line: Int) {
    if (line == 0) {
        Text(profile.name)
    } else {
        Text(
            stringResource(ActivityRegistry.getActivity2(profile.activityType).nameRes),
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Content of the "add new profile" row of the track-recording profiles.
 */
object ProfileItemContent {

    /** Icon of the row. */
    val addIcon: Int = R.drawable.ic_add

    /** Title of the row. */
    val addLabel: Int = R.string.add_new_profile
}
