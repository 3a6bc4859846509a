package app.topbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.fullscreen.FullscreenConfig
import app.fullscreen.ScreenPresentation

/**
 * Presentation of a screen that shows its own app top bar: a full-screen dialog window that the
 * back press closes, with transparent system bars (the defaults of [FullscreenConfig]).
 */
@Composable
fun rememberAppTopBarState(): ScreenPresentation = remember { FullscreenConfig(3, null) }
