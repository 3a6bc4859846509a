/*
 * A two-argument suspend function. It launches one task, calls f() on the state value, then
 * launches a second task with that Boolean result.
 */
package app.coroutines.layout

import app.file.FileTask
import app.searchpager.SearchItemState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchedSuspendLambda(
    val scope: CoroutineScope,
    val drawState: androidx.compose.runtime.MutableState<Any?>,
    val key: b2.k_2,
) : suspend (z1.n2_2, c4.b_2) -> Unit {

    override suspend fun invoke(stateValue: z1.n2_2, startTime: c4.b_2) {
        // launch returns at once, so this task runs alongside f() and is not awaited.
        scope.launch(block = FileTask(drawState, startTime, key, null, 2))
        val result = stateValue.f()
        finish(result)
    }

    /**
     * The returned Job is discarded by invoke.
     */
    private fun finish(result: Boolean): Any = scope.launch(block = SearchItemState(drawState, result, key, null))
}
