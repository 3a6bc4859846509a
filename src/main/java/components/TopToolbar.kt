package components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui6.AnnotatedText
import app.ui6.ContentHolder

/**
 * Top toolbar of a screen: the navigation icon [navigationImage] running [navigationAction], the
 * [title] and the [actions] row, in [containerColor] / [contentColor]. It is the project's
 * [TopAppBar].
 */
@Composable
fun TopToolbar(
    mode: ToolbarMode,
    title: AnnotatedText,
    navigationImage: ContentHolder?,
    navigationAction: (() -> Unit)?,
    actions: (@Composable RowScope.() -> Unit)?,
    containerColor: Color,
    contentColor: Color
) {
    TopAppBar(mode, title, navigationImage, navigationAction, actions, containerColor, contentColor)
}
