package modifiers

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/**
 * [modifier] made clickable for a preference row: [onClick] runs on a click while [enabled];
 * [onClickLabel] is the accessibility label of the click action (null for the default one).
 */
fun themedContent(
    modifier: Modifier,
    enabled: Boolean,
    onClickLabel: String?,
    onClick: () -> Any?
): Modifier = modifier.clickable(enabled = enabled, onClickLabel = onClickLabel) { onClick() }
