@file:JvmName("LayoutCalls")

package app.calendar

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight

/*
 * Compose calls in forms Java can make (LambdaInvoke5). Dp and Constraints are value classes, so
 * the Compose members that take them have mangled JVM names; these functions take the bare float
 * (Dp) and long (Constraints) instead.
 */

/** The packed long of [constraints], as a Modifier.layout lambda compiled to Function3 gets them boxed. */
@JvmName("packed")
fun packed(constraints: Any): Constraints = constraints as Constraints

/** Compose's Dp equality (Dp.equals-impl0): NaN (Dp.Unspecified) equals NaN. */
fun dpEquals(first: Float, second: Float): Boolean = Dp(first) == Dp(second)

/** [size] dp in pixels, rounded, with the density of [scope] (MeasureScope.roundToPx). */
fun roundToPx(scope: MeasureScope, size: Float): Int = with(scope) { Dp(size).roundToPx() }

/** [height] coerced into the height range of [constraints] (Compose's constrainHeight). */
@JvmName("constrainHeight")
fun constrainHeight(height: Int, constraints: Constraints): Int = constraints.constrainHeight(height)

/**
 * Slow path of `remember { MutableInteractionSource() }`: a new source, stored as the remembered
 * value of the current slot.
 */
fun newInteractionSource(composer: Composer): MutableInteractionSource {
    val source = MutableInteractionSource()
    composer.updateRememberedValue(source)
    return source
}

/** Modifier.clickable with an interaction source and an indication, no role. */
fun clickable(
    modifier: Modifier,
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean,
    onClickLabel: String?,
    onClick: () -> Unit,
): Modifier = modifier.clickable(interactionSource, indication, enabled, onClickLabel, null, onClick)
