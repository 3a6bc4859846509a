/*
 * Runs one of two jobs chosen by dispatch. With 0 it returns the SegmentCoverage result for the
 * model's area. Any other value fetches an update list on the IO dispatcher, maps it with
 * SegmentApiMapper, and writes success or error into the model's updateState, returning Unit.
 */
package app.lorlevik.segments

import coroutines.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import app.form.UiStateHolder
import app.mapoverlay.backgroundTask15
import app.playback.SegmentApiMapper
import app.playback.SegmentCoverage
import app.resource.BackupError
import app.resource.BackupSuccess

/**
 * Data loader for selecting update coverage.
 */
class UpdatesLoader(
    private val updateViewModel: SegmentsAreaViewModel,
    private val dispatch: Int
) {

    suspend fun runImpl(): Any? {
        if (dispatch == 0) {
            return SegmentCoverage().execute(updateViewModel.area)
        }

        val updateState = updateViewModel.updateState

        // load updates in the background, the result replaces the current state
        val list = (if (updateViewModel.area == null) {
            // With no area set, the list comes from backgroundTask15; otherwise a nested loader
            // with dispatch 0 supplies the coverage.
            CoroutineLauncher.runOn(Dispatchers.IO) { backgroundTask15() }
        } else {
            CoroutineLauncher.runOn(Dispatchers.IO) { UpdatesLoader(updateViewModel, 0).runImpl() }
        }) as List<*>

        // Mapper results other than BackupSuccess or BackupError leave updateState unchanged.
        val runOnBackground = SegmentApiMapper(0).runInBackground(list)
        when (val updates = runOnBackground) {
            is BackupSuccess -> {
                updateState.setSuccess(updates.value)
            }

            is BackupError -> {
                UiStateHolder.setError(updateState, updates.error)
            }
        }
        return Unit
    }
}
