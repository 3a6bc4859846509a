package app.dispatch2

// Cases 5, 8, 11 and the default branch of DispatchAction: copies of library internals under
// obfuscated names (Compose Material's text field defaults qi0.*, a registry of ba.e_2 / cb0.l0_2,
// Material3 sheet state z2.t3_2 / p3_2 / q3_2 with its StateCollector coroutine). No site builds
// them (the program's sites build cases 3, 4, 6 and 7). Kept out of the build with their lines
// unchanged.

import app.ui6.StateCollector

internal class DispatchActionLibraryCopies(val caseId: Int, val target: Any?, val value: Any?, val flag: Boolean) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (this.caseId) {
            5 -> {
                val defaultStyle = qi0.a_2.b
                val defaultConfig = qi0.a_2.a
                return qi0.d0_2(
                    flag,
                    defaultStyle,
                    defaultStyle,
                    defaultConfig,
                    target as v1.a1_2?,
                    value as v1.a1_2?,
                    0.0f,
                    false,
                )
            }
            8 -> {
                val contextHolder = target as ba.e_2
                val tileLayerKey = value as String?
                if (flag) {
                    val registry = contextHolder.a
                    // The key is removed only when flag is set, while holding the registry's lock.
                    // Removing an absent key changes nothing.
                    synchronized(registry.f as cb0.l0_2) {
                        (registry.g as LinkedHashMap<String?, Any?>).remove(tileLayerKey)
                    }
                }
                return Unit
            }
            11 -> {
                val state = target as androidx.compose.runtime.MutableState<Any?>
                val onVisibilityChanged = value as Function1<Boolean, Any?>
                state.value = z2.t3_2()
                // The callback receives the inverse of flag, after the state has been reset.
                onVisibilityChanged.invoke(!flag)
                return Unit
            }
            else -> {
                val holder = target as z2.p3_2
                val coroutineScope = value as kotlinx.coroutines.CoroutineScope
                // Because && short-circuits, holder.a is not consulted when flag is false.
                if (flag && holder.a.invoke(z2.q3_2.Closed) as Boolean) {
                    (coroutineScope).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, StateCollector(holder, null, 1) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                }
                return Unit
            }
            else -> throw IllegalStateException("case $caseId not written")
        }
    }
}
