package app.ui2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/**
 * Effect of the coordinate pair input (app.compose4.CoordinateInputKt.CoordinatePairInput, kind
 * 11): when the input enters the screen it hands [onValueChange] its commit function (the
 * edit-coordinates view model's commitAction): once a value was edited ([edited]), the two texts
 * of [first] and [second] turned into coordinates by [onBind] (the projection's parser of the
 * pair), otherwise null, which leaves the coordinates as they were.
 */
class DispatchLambda(
    private val onValueChange: Function1<Any?, Any?>,
    private val onBind: Function2<Any?, Any?, Any?>,
    private val edited: MutableState<*>,
    private val first: MutableState<*>,
    private val second: MutableState<*>,
    private val kind: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = when (kind) {
        11 -> {
            val commit: () -> DoubleArray? = {
                if (edited.value == true) onBind(first.value, second.value) as DoubleArray? else null
            }
            onValueChange(commit)
            scope.onDispose { }
        }
        else -> throw IllegalArgumentException("DispatchLambda kind $kind")
    }
}
