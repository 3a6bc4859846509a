package app.dashboard.items

import app.context.AppContextHolder
import app.db.FolderRepository
import app.db2.DbTracksProvider
import app.points.PointsDatabase

/**
 * True when the waypoint [pointId] belongs to the track [trackId]. Track waypoints are rows of the
 * points table that carry their track's id, so the points database answers
 * (WaypointTable.isTrackWaypoint; TrackWaypointsFragment asks the same when a waypoint changes).
 */
fun DbTracksProvider.containsTrack(pointId: Long, trackId: Long): Boolean =
    PointsDatabase.get().isTrackWaypoint(pointId, trackId)

/**
 * Leaves the track screen after the track was stored from the editor (result of request 15013,
 * the track panel's "add to database"): the visible activity handles a back press on the main
 * thread, as the back key would. Nothing happens while no activity is visible.
 */
fun FolderRepository.backAction() {
    val activity = AppContextHolder.currentActivity?.takeIf { !it.isFinishing } ?: return
    activity.runOnUiThread {
        if (!activity.isFinishing) {
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}

/**
 * The factory of the track screen's view model. TrackViewModel takes the media source and the
 * folder repository besides its saved state, which the plain saved-state factory cannot hand in,
 * so TrackViewModelFactory builds it with the holder from the activity's component (as the track
 * sheet does). No track is handed to the factory: the saved state is filled from the fragment's
 * arguments, where the track already travels ("track_id" or "track").
 */
fun TrackScreenFragment.trackViewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory =
    TrackViewModelFactory(
        null,
        dagger.hilt.EntryPoints.get(requireActivity(), TrackViewModelEntryPoint::class.java)
            .trackViewModelFactory(),
    )
