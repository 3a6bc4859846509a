package toolbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.fullscreen.FullscreenConfig
import app.fullscreen.ScreenPresentation

/**
 * Presentation of a screen that brings its own toolbar: a full-screen dialog window that the back
 * press closes, with the default (transparent) system bars ([FullscreenConfig]).
 */
@Composable
fun rememberToolbarState(): ScreenPresentation = remember { FullscreenConfig(1, null) }
