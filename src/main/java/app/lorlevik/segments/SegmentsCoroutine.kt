package app.lorlevik.segments

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The coroutine that SegmentsAreaViewModel.requestArea launches in the view model's scope (kind
 * 1): it loads the updates of the view model's area and writes the result into its updateState
 * (UpdatesLoader with dispatch 1). The [completion] that the Java site hands in stays unused:
 * launch runs the body with a continuation of its own.
 */
class SegmentsCoroutine(
    private val viewModel: SegmentsAreaViewModel,
    private val completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> UpdatesLoader(viewModel, 1).runImpl()
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
