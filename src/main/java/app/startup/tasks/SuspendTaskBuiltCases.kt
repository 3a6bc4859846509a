package app.startup.tasks

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The built cases of the suspend task that its sites launch with a case number (the whole merged
 * class, every case, stands in SuspendTask.kt as SuspendTaskUnbuiltCases, out of the build).
 * - 0: ComposeBlock (the text selection's magnifier, as Compose's rememberAnimatedMagnifierPosition):
 *   follows the magnifier's target offset ([second], a State of the Offset) with the [third]
 *   Animatable: it jumps there along a line and springs there when the target moves to another line.
 * The other site's case waits on a class that doesn't compile yet and throws when run:
 * 3 (PremiumViewModel.startPurchase: the purchase of the selected product, through the view model's
 * billing client, which PremiumViewModel doesn't declare).
 */
class SuspendTask private constructor(
    private val label: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : suspend (Any?) -> Any? {

    constructor(second: Any?, third: Any?, label: Int) : this(label, null, second, third)

    constructor(first: Any?, second: Any?, third: Any?, label: Int) : this(label, first, second, third)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        when (label) {
            0 -> {
                val scope = receiver as CoroutineScope
                val target = second as State<Offset>
                val animatable = third as Animatable<Offset, AnimationVector2D>
                snapshotFlow { target.value }.collect { targetValue ->
                    // Only a move to another line (a change of y) is animated; along a line the
                    // magnifier stays with the finger.
                    if (animatable.value.isSpecified && targetValue.isSpecified &&
                        animatable.value.y != targetValue.y
                    ) {
                        // Launched, not restarted, so a newer animation keeps the spring's velocity.
                        scope.launch { animatable.animateTo(targetValue, MAGNIFIER_SPRING) }
                    } else {
                        animatable.snapTo(targetValue)
                    }
                }
            }
            else -> throw IllegalStateException("SuspendTask: case $label is not built")
        }
        return Unit
    }

    private companion object {
        /** Compose's magnifier spring: default stiffness, settled within 0.01 px on both axes. */
        val MAGNIFIER_SPRING = SpringSpec(
            visibilityThreshold = Offset(Spring.DefaultDisplacementThreshold, Spring.DefaultDisplacementThreshold)
        )
    }
}
