package app.ui4

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Pads the content by the horizontal (start and end) safe-drawing insets only, as
 * ViewHelper.insetsPadding(WindowInsetsSides.Horizontal) does; ViewHelper's
 * horizontalInsetsPadding(padding) adds extra padding on top of this.
 */
fun Modifier.horizontalInsetsPadding(): Modifier = composed {
    windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal))
}
