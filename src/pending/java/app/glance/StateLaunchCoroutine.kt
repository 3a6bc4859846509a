/*
 * Installs press detection inside a pointer input scope when isObservable is set; otherwise it
 * returns without detecting anything. The press, release and cancel handlers share the pressed
 * flag and interaction state, so the press handler's writes are what the other two read and reset.
 */
package app.glance

import androidx.compose.runtime.MutableState

/**
 * Pointer input block that, when [isObservable] is set, detects presses with
 * the gesture detector chosen by [gestureMode].
 */
class StateLaunchCoroutine(
    val isObservable: Boolean,
    val gestureMode: GestureMode,
    val onDrag: (Any?, Any?) -> Any?,
    val onPress: (Any?) -> Any?,
    val pressedState: MutableState<Any?>,
    val context: kotlinx.coroutines.CoroutineScope,
    val interactionState: MutableState<Any?>,
    val onRelease: () -> Any?,
) : suspend (q4.a0_2) -> Unit {

    override suspend fun invoke(scope: q4.a0_2) {
        if (isObservable) {
            val pressHandler = ResizeUpdater(onPress, pressedState, context, interactionState)
            val releaseHandler = ActionTrampoline(onRelease, interactionState, context, pressedState, 0)
            val cancelHandler = ActionTrampoline(onRelease, interactionState, context, pressedState, 1)
            // gestureMode.kind 0 passes the handlers to z1.c_2.i bundled with onDrag; any other
            // kind passes them to z1.b1_2.g.
            when (gestureMode.kind) {
                0 -> z1.c_2.i(
                    scope,
                    eu.q0_2(1, cancelHandler, onDrag, null, pressHandler, releaseHandler),
                )

                else -> z1.b1_2.g(scope, pressHandler, releaseHandler, cancelHandler, onDrag)
            }
        }
    }
}
