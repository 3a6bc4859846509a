package app.persistent3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.settings.ui2.GpsAutoOffComposables

/**
 * Composable content over a state, selected by the case number of the site that builds it
 * (handed to rememberComposableLambda, which calls it with the composer and the changed flags).
 *
 * Case 2 is the content of GpsAutoOffContent's battery hint: the "More info" button, which sets
 * the hint's dialog flag [state] so that the battery optimization dialog shows.
 */
class BindableScope102(private val kind: Int, private val state: MutableState<Any?>) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            2 -> {
                val content: @Composable () -> Unit = { GpsAutoOffComposables.MoreInfoButton(state) }
                @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
                (content as (Composer, Int) -> Unit).invoke(composer, changed)
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
