package app.lambdas

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

/**
 * Body of a composable slot lambda, built with a case number.
 * - 16: the content slot of a scrollable scaffold page (ScrollableScaffoldContent): the scaffold
 *   hands in the padding of its bars and the extra padding, and [content] is drawn with the
 *   page's own [scrollableState] before them.
 */
class ContentLambda(
    private val case: Int,
    private val content: ComposableLambda,
    private val scrollableState: ScrollableState
) : Function4<Any?, Any?, Composer, Int, Any?> {

    override fun invoke(padding: Any?, extraPadding: Any?, composer: Composer, changed: Int): Any? {
        return when (case) {
            16 -> content.invoke(scrollableState, padding, extraPadding, composer, changed)
            else -> throw IllegalStateException("ContentLambda: unknown case $case")
        }
    }
}
