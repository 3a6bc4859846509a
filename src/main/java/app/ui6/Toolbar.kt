package app.ui6

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * The top bar of a screen ([TopBar]): [title] (none: an empty title), a back arrow that runs
 * [onNavigationClick] (none when it is null) and the [actions] row at the end.
 */
@Composable
fun Toolbar(
    title: AnnotatedText? = null,
    onNavigationClick: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    TopBar(title ?: AnnotatedText(""), onNavigationClick, actions)
}
