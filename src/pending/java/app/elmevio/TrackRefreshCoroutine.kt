package app.elmevio

import app.trackload.TrackApplyCoroutine
import app.track4.TrackUtils
import app.track4.TrackUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Re-loads the edited track, or continues the pending action for a given stage.
 */
class TrackRefreshCoroutine {

    private val viewModel: TrackEditViewModel
    private val mode: Int
    /**
     * Stays 0 for a plain re-load; only refresh mode reads it.
     */
    private var stage: Int = 0

    /**
     * Constructor defining plain re-load.
     */
    constructor(viewModel: TrackEditViewModel) {
        this.mode = MODE_LOAD_DATA
        this.viewModel = viewModel
    }

    /**
     * Constructor defining action refresh.
     *
     * @param stage stage to refresh
     */
    constructor(stage: Int, viewModel: TrackEditViewModel) {
        this.mode = MODE_REFRESH
        this.viewModel = viewModel
        this.stage = stage
    }

    /**
     * Run in separate coroutine.
     */
    suspend fun run() {
        val vm = viewModel

        // check mode
        if (mode == MODE_LOAD_DATA) {
            // re-read track
            val track = TrackUtils.getTrack(vm.trackId)?.let {
                // In editor mode the result of copyTrack, tagged with 1000000002L in a, is passed
                // on; other modes pass the loaded track unchanged.
                if (vm.mode == EditMode.EDITOR) {
                    // tag the working copy
                    TrackUtils2.copyTrack(it).also { copy -> copy.a = 1000000002L }
                }
                else { it }
            }

            // update track
            withContext(Dispatchers.Main) {
                // The track is null when getTrack finds nothing, and is still passed on.
                TrackApplyCoroutine(vm, track, 12).invoke(this)
            }
        } else {
            // continue pending action or clear it
            val action = (vm.state.value as ScreenState).action
            // The pending action continues with this stage only while it is active; otherwise it
            // is cleared.
            if (action != null && action.action.isActive) {
                vm.onSecondPointSelected2(stage)
            } else {
                vm.clearAction()
            }
        }
    }

    companion object {

        // modes
        private const val MODE_LOAD_DATA = 0
        private const val MODE_REFRESH = 1
    }
}
