package app.effects

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/**
 * Effect of the single coordinate text field (app.compose4.CoordinateInputKt.CoordinateTextField,
 * kind 17): when the field enters the screen it hands [onValueChange] its commit function, which
 * the edit-coordinates view model runs on confirm or on a change of format (commitAction): once
 * the text was edited ([edited]), the text of [text] parsed by [onBind] (the projection's
 * parseCoordinates, null when it can't be read), otherwise null, which leaves the coordinates as
 * they were. The next field's effect hands its own commit function, so leaving needs no step.
 */
class EffectLambda(
    private val onValueChange: Function1<Any?, Any?>,
    private val onBind: Function1<Any?, Any?>,
    private val edited: MutableState<*>,
    private val text: MutableState<*>,
    private val kind: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = when (kind) {
        17 -> {
            val commit: () -> DoubleArray? = {
                if (edited.value == true) onBind(text.value) as DoubleArray? else null
            }
            onValueChange(commit)
            scope.onDispose { }
        }
        else -> throw IllegalArgumentException("EffectLambda kind $kind")
    }
}
