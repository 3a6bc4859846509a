package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.fullscreen.ScreenPresentation
import app.ui.screen.rememberScreenState

/**
 * The default presentation of a fragment's screen (the value of its `createDefaults()`): the
 * remembered default scaffold state, as [rememberScreenState] gives it. [composer] and [changed]
 * are the compiled callers' composer and change flags; the call runs in the caller's composition.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
fun defaultScreenColors(composer: Composer, changed: Int): ScreenPresentation = rememberScreenState()
