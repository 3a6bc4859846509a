package insets

import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.ui.Modifier
import app.ui4.ViewHelper

/**
 * Pads the content by the safe-drawing window insets on [sides], as ViewHelper.insetsPadding does.
 */
fun Modifier.safeInsetsPadding(
    sides: WindowInsetsSides = WindowInsetsSides.Horizontal + WindowInsetsSides.Vertical
): Modifier = with(ViewHelper) { this@safeInsetsPadding.insetsPadding(sides) }
