/*
 * Deletes the points from startIndex to endIndex in the view model's track on the current
 * dispatcher. It then switches to the main thread and passes the removed points, the range, the
 * saveAfter flag and the source's selected index, read before the deletion, to
 * TrackApplyCoroutine.
 */
package app.elmevio

import app.overlay.TrackItem
import zc.AppHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrackUpdateCoroutine(
    private val viewModel: ElmeVioViewModel,
    private val source: TrackItem,
    private val startIndex: Int,
    private val endIndex: Int,
    private val saveAfter: Boolean
) {

    suspend fun run() {
        val trackMod = viewModel.track
        // Without a track nothing is deleted; a state reset runs on the main thread instead.
        if (trackMod == null) {
            withContext(Dispatchers.Main) {
                StateResetCoroutine(1, viewModel).run()
            }
            return
        }

        // get current selected index
        val selectedIndex = source.selectedIndex

        // first apply changes by deleting locations
        val removedPoints = AppHelpers.deletePoints2(
            AppHelpers.createTrackSession(trackMod, null),
            startIndex,
            endIndex
        )

        withContext(Dispatchers.Main) {
            TrackApplyCoroutine(
                viewModel,
                removedPoints,
                source,
                saveAfter,
                startIndex,
                endIndex,
                selectedIndex
            ).run()
        }
    }
}
