/*
 * Handles a pointer event by launching the work built from actionCompleter, onLoad and state in
 * context, then passing the offset to onEvent; launch returns without waiting, so onEvent does not
 * wait for that work to finish.
 */
package app.glance

import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState

/**
 * Launches the work of [actionCompleter] for an offset, then passes the
 * offset on to [onEvent].
 */
class PointerHandler(
    val context: kotlinx.coroutines.CoroutineScope,
    val onEvent: (Any?) -> Any?,
    val actionCompleter: ContentFactory,
    val onLoad: MutableState<Any?>,
    val state: MutableState<Any?>,
) : (Any?) -> Any? {

    override fun invoke(event: Any?): Any? {
        val offset = event as c4.b_2
        val completion = j9.d_2(actionCompleter, onLoad, state, null, 25)
        (context).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, completion as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        onEvent.invoke(offset)
        return Unit
    }
}
