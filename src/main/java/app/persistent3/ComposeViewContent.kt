package app.persistent3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.platform.ComposeView

/**
 * Sets [content], a composable lambda made by [ComposableLambdaFactory.instance], as the content
 * of this view. A ComposableLambda is the compiled form of a `@Composable () -> Unit` (a function
 * of the Composer and the changed flags), so it is handed to [ComposeView.setContent] unchanged.
 */
@Suppress("UNCHECKED_CAST")
fun ComposeView.setContent(content: ComposableLambda) {
    setContent(content as @Composable () -> Unit)
}
