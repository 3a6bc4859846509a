@file:JvmName("ComposerSkip")

package runtime

import androidx.compose.runtime.Composer

/**
 * The skip check at the top of a restartable body, in the member form newer runtimes declare on
 * Composer: the body runs when its parameters changed or when the composer is not skipping (first
 * composition, forced recomposition). Same check as [ComposerUtils.shouldExecute].
 */
fun Composer.shouldExecute(parametersChanged: Boolean, flags: Int): Boolean =
    ComposerUtils.shouldExecute(this, flags, parametersChanged)

/** The same check with the changed mask first, the argument order of [ComposerUtils.shouldExecute]. */
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean =
    ComposerUtils.shouldExecute(this, flags, parametersChanged)
