package effects

import androidx.compose.runtime.snapshotFlow
import app.form.NumberFieldState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import zc.PrefBinding

/**
 * Effects that keep two states in step, one case a building site (the compiled suspend lambdas;
 * [continuation] is the compiled form's slot and is not used). Case 13: every number typed into a
 * profile parameter's field that reads as a valid number is stored in the parameter's float
 * preference.
 */
class StateSyncEffect(
    private val source: Any,
    private val target: Any,
    continuation: Continuation<*>?,
    private val case: Int
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    private val body: suspend CoroutineScope.() -> Unit = {
        when (case) {
            13 -> {
                val field = source as NumberFieldState
                val pref = target as PrefBinding
                snapshotFlow { field.number }.collect { number ->
                    if (number != null && number != (pref.state.value as? Number)?.toFloat()) {
                        pref.set(number)
                    }
                }
            }
            else -> throw IllegalStateException("case $case not written")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (body as Function2<CoroutineScope, Continuation<Unit>, Any?>).invoke(scope, continuation)
}
