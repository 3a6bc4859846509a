package effects

import androidx.compose.runtime.MutableState
import app.attachments.detail.AttachmentAction
import app.attachments.detail.AttachmentActions
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Launched effect of the attachments composable that starts the "auto" action once: when the
 * screen was opened with an action to run at start (take a photo, record audio...), the action is
 * dispatched the first time the effect runs, and [done] (a saveable state) keeps it from running
 * again after recomposition or re-creation.
 *
 * [completion] and [kind] are the coroutine-lambda slots of the caller (always null and 18).
 */
class AutoActionEffect(
    private val action: AttachmentAction?,
    private val actions: AttachmentActions,
    private val done: MutableState<Any?>,
    private val completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (action != null && done.value != true) {
            done.value = true
            actions.dispatch(action)
        }
    }
}
