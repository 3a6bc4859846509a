package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui6.ComponentsKt.Companion.IconButton
import app.ui6.ContentHolder

/**
 * Icon button of a screen's action (as in a search field's clear button): shows [icon] and runs
 * [onClick] on a tap (the project's ComponentsKt.IconButton).
 */
@Composable
fun ActionIconButton(
    icon: ContentHolder,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    IconButton(icon, modifier, enabled, null, onClick)
}
