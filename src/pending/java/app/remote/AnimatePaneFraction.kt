/*
 * Animates a pane toward a target fraction. It marks the pane visible and checks the fraction. If
 * the pane's animator holds an animation, it runs a fraction block on that animator's scope,
 * starting from the value in the state holder.
 */
package app.remote

import pane.AnimationChecks
import pane.AnimationRunner
import pane.PaneAnimator
import pane.paneFractionBlock
import state.StateValue
import util.ValuePair

internal class AnimatePaneFraction(
    private val pane: ValuePair<PaneAnimator, StateValue<Boolean>>,
    private val fraction: Float,
    private val animationSpec: PaneAnimationSpec
) {
    suspend fun run() {
        val visibilityState = pane.second
        // Visibility is set to true before the fraction is checked or an animation is looked up.
        visibilityState.value = true
        val paneAnimator = pane.first
        // The range is inclusive, so 0 and 1 pass. A value such as 1.2 or -0.1 is reported through
        // AnimationChecks.fail.
        if (fraction !in 0F..1F) {
            AnimationChecks.fail("Expecting fraction between 0 and 1. Got $fraction")
        }
        val animator = paneAnimator.animation
        // nothing to animate without a running animation
        animator ?: return
        // Using the held value as the starting point makes the animation go on from the pane's
        // present fraction.
        val currentFraction = paneAnimator.stateHolder.value

        AnimationRunner.run(
            paneAnimator.scope,
            paneFractionBlock(
                animationSpec = animationSpec,
                initialValue = currentFraction,
                paneAnimator = paneAnimator,
                animation = animator,
                fraction = fraction
            ),
        )
    }
}
