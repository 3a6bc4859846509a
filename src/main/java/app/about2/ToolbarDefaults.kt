package app.about2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.fullscreen.FullscreenConfig
import app.fullscreen.ScreenPresentation

/**
 * Presentation of a screen that brings its own toolbar (tabs or a close button): a full-screen
 * dialog window with the default (transparent) system bars, like `toolbar.rememberToolbarState()`.
 *
 * @param showBack whether the back press closes the window ([FullscreenConfig.dismissOnBackPress])
 */
@Composable
fun rememberToolbar(showBack: Boolean = true): ScreenPresentation =
    remember(showBack) { FullscreenConfig(showBack, FullscreenConfig.TRANSPARENT_BARS) }
