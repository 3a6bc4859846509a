package ui

import app.persistent3.asComposable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.ui6.FullScreenMode
import app.ui6.RichTextComponents

/**
 * Header row of a screen, laid out by [mode] as the project's header (RichTextComponents.showRangeSlider,
 * which the settings app bar uses too): [icon] as a button running [onIconClick] (back, close), then
 * the [title] on one line and the [actions] after it.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ScreenContent(
    mode: FullScreenMode,
    title: AnnotatedText,
    icon: ContentHolder?,
    onIconClick: () -> Unit,
    actions: @Composable RowScope.() -> Unit,
) {
    // A composable RowScope lambda is compiled to a Function3 of scope, composer and changed
    // flags, the form the header calls. 224 leaves background, content colour and modifier at
    // their defaults.
    RichTextComponents.showRangeSlider(
        mode,
        title,
        icon,
        onIconClick,
        (actions as Any).asComposable<Function3<RowScope, Composer, Int, Any?>>(),
        0L,
        0L,
        null,
        currentComposer,
        0,
        224
    )
}
