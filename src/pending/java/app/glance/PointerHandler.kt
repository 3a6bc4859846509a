package app.glance

import g3.a1_2

/**
 * Launches the work of [actionCompleter] for an offset, then passes the
 * offset on to [onEvent].
 */
class PointerHandler(
    val context: un0.c0_2,
    val onEvent: (Any?) -> Any?,
    val actionCompleter: ContentFactory,
    val onLoad: a1_2,
    val state: a1_2,
) : (Any?) -> Any? {

    override fun invoke(event: Any?): Any? {
        val offset = event as c4.b_2
        val completion = j9.d_2(actionCompleter, onLoad, state, null, 25)
        // The launched work runs in context, and onEvent gets the offset without waiting for it.
        un0.e0_2.v(context, null, null, completion, 3)
        onEvent.invoke(offset)
        return Unit
    }
}
