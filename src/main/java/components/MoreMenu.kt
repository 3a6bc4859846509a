package components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.ui6.ComponentsKt
import app.ui6.ContentHolder

/**
 * Overflow menu of a screen: [topIcon] (the three-dot icon when null) opens a dropdown with
 * [items] (OptionalItem actions and ContentContainer check items, as [ComponentsKt.MoreMenu]
 * draws them); [onClick] runs when the dropdown is dismissed.
 */
@Composable
fun MoreMenu(
    topIcon: ContentHolder? = null,
    items: List<*>,
    onClick: (() -> Any?)? = null,
) {
    ComponentsKt.MoreMenu(topIcon, null, null, items, true, null, onClick, currentComposer, 0, 0)
}
