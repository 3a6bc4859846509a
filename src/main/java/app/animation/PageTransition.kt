package app.animation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith

/**
 * How a paged screen moves between its pages. [Default] slides the next page in from the end and
 * a previous page back in from the start.
 */
enum class PageTransition {
    Default;

    fun transform(scope: AnimatedContentTransitionScope<Int>): ContentTransform {
        val forward = scope.targetState > scope.initialState
        return slideInHorizontally { if (forward) it else -it } togetherWith
            slideOutHorizontally { if (forward) -it else it }
    }
}
