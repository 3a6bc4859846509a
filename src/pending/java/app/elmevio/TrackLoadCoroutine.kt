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
                    StateResetCoroutine(3, null, viewModel).invoke(this, null)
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
                StateResetCoroutine(2, null, viewModel).invoke(this, null)
            }
        } else {
            // get parent track
            val parentTrack = viewModel.track ?: run {
                // no parent track
                withContext(Dispatchers.Main) {
                    StateResetCoroutine(5, null, viewModel).invoke(this, null)
                }
                return
            }

            TrackSessionUtils.createTrackSession(parentTrack,
                ActionInvoker(kreslaPozici, 18)
            )

            // update state
            withContext(Dispatchers.Main) {
                StateResetCoroutine(4, null, viewModel).invoke(this, null)
            }
        }
    }
}
