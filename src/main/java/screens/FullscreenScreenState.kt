package screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.fullscreen.FullscreenConfig

/**
 * Presentation of a screen as a full-screen dialog window, kept across recompositions: the
 * [FullscreenConfig] of [systemBarsColors] with the arguments that bits of [defaultsMask] mark
 * left at their defaults (1: closes on back, 2: transparent bars). The compiled callers of the same
 * call (SqliteHelper.bindAndCreate) pass the same three values; [endsNode] is the flag they pass
 * (unused there: the group is always ended as a replace group), left here to the compose compiler.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun rememberScreenState(
    systemBarsColors: Function2<Any?, Any?, Any?>?,
    defaultsMask: Int,
    endsNode: Boolean,
): FullscreenConfig = remember(systemBarsColors, defaultsMask) {
    FullscreenConfig(defaultsMask, systemBarsColors)
}
