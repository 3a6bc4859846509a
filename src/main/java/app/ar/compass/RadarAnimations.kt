@file:JvmName("RadarAnimations")

package app.ar.compass

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween

/**
 * Animation specs of the radar view that Java callers cannot build themselves (the library
 * builders take value-class arguments).
 */

/** Endless linear animation of [durationMillis] per cycle, restarting from the start value. */
fun linearLoopSpec(durationMillis: Int): InfiniteRepeatableSpec<Float> =
    infiniteRepeatable(tween(durationMillis, 0, LinearEasing), RepeatMode.Restart)
