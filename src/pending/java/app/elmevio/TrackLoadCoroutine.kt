package app.elmevio

import app.directions.ActionInvoker
import app.session.TrackSessionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs an operation over the edited track for the point at given index and updates
 * the state on the main thread.
 */
class TrackLoadCoroutine(
    private val kreslaPozici: Int,
    private val onlyTrackAlarms: Int,
    private val viewModel: TrackEditViewModel,
) {

    /**
     * Run in separate coroutine.
     */
    suspend fun run() {
        // Zero runs action 17 and reports states 2, or 3 when there is no track; any other value
        // runs action 18 with states 4 and 5.
        if (onlyTrackAlarms == 0) {
            // get parent track
            val parentTrack = viewModel.track ?: run {
                // no parent track
                withContext(Dispatchers.Main) {
                    // Without a track no session is created; only the failure state is set, on the
                    // main thread.
                    StateResetCoroutine(typeIn = 3, viewModel = viewModel).invoke(this)
                }
                return
            }

            // The session is created on the caller's dispatcher; only the state updates switch to
            // Main.
            TrackSessionUtils.createTrackSession(parentTrack,
                ActionInvoker(kreslaPozici, 17)
            )

            // update state
            withContext(Dispatchers.Main) {
                StateResetCoroutine(typeIn = 2, viewModel = viewModel).invoke(this)
            }
        } else {
            // get parent track
            val parentTrack = viewModel.track ?: run {
                // no parent track
                withContext(Dispatchers.Main) {
                    StateResetCoroutine(typeIn = 5, viewModel = viewModel).invoke(this)
                }
                return
            }

            TrackSessionUtils.createTrackSession(parentTrack,
                ActionInvoker(kreslaPozici, 18)
            )

            // update state
            withContext(Dispatchers.Main) {
                StateResetCoroutine(typeIn = 4, viewModel = viewModel).invoke(this)
            }
        }
    }
}
