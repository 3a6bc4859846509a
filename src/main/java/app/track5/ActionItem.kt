package app.track5

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One way to add a new point while a track is recorded, as RecordingController.newPointOptions
 * lists them: [action] is the point editor's start mode that RecordingActions.addWaypoint2 hands
 * on (and that picks the media icon of the new point), [titleRes] and [iconRes] label the option,
 * [id] identifies it in the list.
 */
data class ActionItem(
    val id: Int,
    val action: String,
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int,
)
