package appbar

import androidx.compose.runtime.Composable
import app.fullscreen.ScreenPresentation
import app.topbar.rememberAppTopBarState

/**
 * Presentation of a screen that draws its own app top bar (WeatherFragment's `createDefaults()`):
 * the same full-screen presentation that [rememberAppTopBarState] gives the other screens with their
 * own top bar.
 */
@Composable
fun rememberAppBarBehavior(): ScreenPresentation = rememberAppTopBarState()
