package app.anim

import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation

/**
 * Effects that turn a remembered visibility flag on, merged into one class; [kind] selects the
 * body. Launched as `LaunchedEffect(Unit)`, so it runs once, after the first composition: the
 * content is first composed hidden and then animates in.
 */
class VisibilityEffect(
    @JvmField val visible: MutableState<Any?>,
    @JvmField val completion: Continuation<*>?,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        when (kind) {
            // The dialog card of app.compose.ComposeLambda kind 15: shown once it is composed.
            3 -> visible.value = true
            else -> throw IllegalStateException("VisibilityEffect: case $kind not written")
        }
        return Unit
    }
}
