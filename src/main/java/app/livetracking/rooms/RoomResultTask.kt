package app.livetracking.rooms

import app.ui6.AnnotatedText
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import weltatra.android.locus.R

/**
 * Main-thread result of a room request whose reply is only a status (RoomActionCoroutine2: kind 0
 * after deleting a room, kind 1 after leaving one). [success] and [message] were filled by the
 * request's callback. Kind 0 reports the outcome as RoomResultCoroutine does; kind 1 re-reads the
 * screen state on success as RoomResultCoroutineRefresh does. A failure shows the server's message.
 */
class RoomResultTask(
    private val viewModel: RoomSelectionViewModel,
    private val success: Ref.BooleanRef,
    private val message: Ref.ObjectRef<String>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @JvmField val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The job reference is cleared on both outcomes.
        viewModel.loadJob = null
        if (!success.element) {
            viewModel.uiState.value = ErrorResult(AnnotatedText(message.element ?: ""))
            return
        }
        when (kind) {
            0 -> viewModel.uiState.value = SuccessResult(AnnotatedText(R.string.process_successful))
            else -> viewModel.refreshState()
        }
    }
}
