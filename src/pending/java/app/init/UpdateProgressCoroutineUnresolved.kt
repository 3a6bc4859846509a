package app.init

// pagerAnimationBlock of UpdateProgressCoroutine.kt: nothing in the program calls it, and the names
// it uses (animation.animateSteps, pager.PagerController, pager.pagerStepBlock,
// app.coroutines7.PageBinding) are declared nowhere in this code; kept out of the build with its
// lines unchanged.

import animation.animateSteps
import pager.PagerController
import pager.pagerStepBlock
import app.coroutines7.PageBinding

/**
 * Animates the pager from position [from] to position [to].
 */
internal fun pagerAnimationBlock(
    controller: PagerController,
    from: Int,
    to: Int
): suspend PageBinding.() -> Unit = {
    animateSteps(
        pagerStepBlock(this, controller),
        from,
        to,
        100,
        controller.layoutState.value.animationSpec
    )
}
