package app.dispatch4

import androidx.lifecycle.a1_2
import collectors.FragmentCollector
import events.RecordingEvents
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block bound to a [TrackRecordFragment]; [kind] selects the work it does.
 */
class SuspendTask(
    private val kind: Int,
    private val viewModel: TrackRecordFragment
) {

    /**
     * Kind 0 suspends for as long as the update stream runs, so it returns only on cancellation or
     * when the stream ends.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            // collect events for as long as the block runs
            0 -> RecordingEvents.updates.collect(FragmentCollector(viewModel, 2))

            // run the collecting block bound to the fragment's lifecycle
            else -> a1_2.m(viewModel.f0()) {
                // The inner block reuses kind 0 with the same fragment.
                SuspendTask(0, viewModel)(this)
            }
        }
    }
}
