@file:JvmName("PulseAnimations")

package app.dispatch3

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween

/**
 * Animation specs that Java callers cannot build themselves (the library builders take
 * value-class arguments).
 */

/**
 * Endless pulse: one tween of [durationMillis] with [easing], then back again, over and over
 * (the recording icon's fading overlay in [ComposableContent]).
 */
fun reversingSpec(durationMillis: Int, easing: Easing): InfiniteRepeatableSpec<Float> =
    infiniteRepeatable(tween(durationMillis, 0, easing), RepeatMode.Reverse)
