package app.livetracking.rooms

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine that observes state of the view model and passes it to the fragment.
 *
 * @param fragment Fragment that shows this screen.
 * @param actionId `0` collects the state, other values run collecting bound to the fragment lifecycle.
 */
class RoomLoadCoroutine(
    private val fragment: RoomSelectionFragment,
    private val actionId: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (actionId) {
            // This suspends for as long as the flow keeps emitting, forwarding each state to the
            // fragment.
            0 -> fragment.viewModel.uiStateFlow.collect {
                fragment.onStateChanged(it)
            }
            else -> fragment.repeatOnLifecycle(
                Lifecycle.State.STARTED,
                RoomLoadCoroutine(fragment, 0)
            )
        }
    }
}
