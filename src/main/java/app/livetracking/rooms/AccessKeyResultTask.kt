package app.livetracking.rooms

import app.ui6.AnnotatedText
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Main-thread result of the access-key request (RoomActionCoroutine2 action 1). [result], [success]
 * and [message] were filled by the request's callback. As in RoomActionCoroutineKey, a success with
 * a key shows the key of the found room and keeps it as the pending message; a success without a
 * key is still an error, shown with the callback's message.
 */
class AccessKeyResultTask(
    private val viewModel: RoomSelectionViewModel,
    private val result: Ref.ObjectRef<Any?>,
    private val success: Ref.BooleanRef,
    private val message: Ref.ObjectRef<String>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadJob = null
        val key = result.element as String?
        if (success.element && key != null) {
            viewModel.pendingMessage = key
            viewModel.uiState.value = RoomAccessKey(viewModel.foundRoom, key)
        } else {
            viewModel.uiState.value = ErrorResult(AnnotatedText(message.element ?: ""))
        }
    }
}
