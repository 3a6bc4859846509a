package theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes that the app's composables share. The values follow the project's dimension resources:
 * [panelPadding] is `component_padding_half` (8 dp), the inner padding of the map panels.
 */
data class AppDimens(
    val panelPadding: Dp = 8.dp
)

/** The [AppDimens] of the current composition; the defaults unless a screen provides others. */
val LocalAppDimens = staticCompositionLocalOf { AppDimens() }
