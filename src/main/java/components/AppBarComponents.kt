package components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.ContentHolder
import app.ui6.FullScreenMode
import app.ui6.ListItemSpec
import app.ui6.OptionalItem
import app.ui6.ResourceImage
import app.ui6.RichTextComponents
import app.ui6.ThemeValueProvider
import theme.AppColors
import theme.ColorScheme
import theme.ThemeSelector

// The top app bar pieces TopAppBarView composes, over the app's shared header and menu
// components (RichTextComponents.showRangeSlider is the header row, ComponentsKt the icon
// buttons and the dropdown menu).

/**
 * Icon of a drawable resource for a bar, tinted by the surrounding content colour.
 */
fun DrawableImage(resId: Int): ResourceImage = ResourceImage(resId, ThemeValueProvider.SecondaryColor)

/**
 * Background of a bar in this mode: a full-screen toolbar takes the theme's toolbar colour;
 * a dialog title or a sheet header has none (Unspecified: the surface behind it shows).
 */
@Composable
fun FullScreenMode.containerColor(): Color =
    if (this == FullScreenMode.FULLSCREEN) {
        AppColors.from(ThemeSelector.primaryStyle.current as ColorScheme).toolbar
    } else {
        Color.Unspecified
    }

/**
 * Content (title and icons) colour of a bar in this mode: the toolbar content colour on a
 * full-screen toolbar, else the surrounding content colour (Unspecified).
 */
@Composable
fun FullScreenMode.contentColor(): Color =
    if (this == FullScreenMode.FULLSCREEN) {
        AppColors.from(ThemeSelector.primaryStyle.current as ColorScheme).onToolbar
    } else {
        Color.Unspecified
    }

/**
 * Top app bar: the navigation icon ([navigationImage], a button running [navigationAction] when
 * that is given), the one-line [title] and the [actions] row, in [containerColor] and
 * [contentColor] (Unspecified: none / the surrounding content colour).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun TopAppBar(
    style: FullScreenMode,
    title: AnnotatedText,
    navigationImage: ContentHolder?,
    navigationAction: (() -> Unit)?,
    actions: (@Composable RowScope.() -> Unit)?,
    containerColor: Color,
    contentColor: Color
) {
    // A composable RowScope lambda is, compiled, the Function3 (scope, composer, changed) the
    // shared header takes; cast as the ComposableLambda it is, as Kotlin's function cast takes a
    // ComposableLambda (Function2 first) for arity 2.
    val actionsContent: Function3<RowScope, Composer, Int, *>? =
        actions?.let { (it as Any) as androidx.compose.runtime.internal.ComposableLambda }
    RichTextComponents.showRangeSlider(
        style, title, navigationImage, navigationAction, actionsContent,
        containerColor.value.toLong(), contentColor.value.toLong(), null,
        currentComposer, 0, 0
    )
}

/**
 * Action button of a bar showing [image], dimmed and inert when not [enabled]. The shared icon
 * button draws its icon without a description, so [contentDescription] is not used.
 */
@Composable
fun ActionIconButton(
    image: ContentHolder,
    contentDescription: String?,
    enabled: Boolean,
    onClick: () -> Unit
) {
    ComponentsKt.IconButton(image, enabled = enabled, onClick = onClick)
}

/**
 * "More" button of a bar ([image], the three-dot icon by default) that runs [onClick] (it opens
 * the caller's own menu).
 */
@Composable
fun MoreIconButton(
    image: ContentHolder?,
    contentDescription: String?,
    onClick: () -> Unit,
    enabled: Boolean
) {
    // mask: badge (bit 1) and modifier (bit 5) take their defaults
    ComponentsKt.OverflowMenuWithTitle(
        image, null, contentDescription, onClick, enabled, null,
        currentComposer, 0, 0x22
    )
}

/**
 * Entry of a bar's overflow menu: [icon] (optional), [title], [enabled], and [onClick] run when
 * it is picked (the menu then closes).
 */
fun OverflowItem(
    icon: ContentHolder?,
    title: AnnotatedText,
    enabled: Boolean,
    onClick: () -> Unit
): ListItemSpec =
    // mask: badge (bit 2) and selected (bit 8) take their defaults
    OptionalItem(icon, null, title, false, enabled, onClick, 10)

/**
 * Overflow menu of a bar: the three-dot button opening a dropdown with [items].
 */
@Composable
fun OverflowMenu(items: List<ListItemSpec>) {
    // mask: icon, badge, content description, modifier and dismiss callback take their defaults
    ComponentsKt.MoreMenu(
        null, null, null, items, true, null, null,
        currentComposer, 0, 0x67
    )
}
