package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import theme.ThemeSelector

/**
 * The app theme's composition locals under the names the merged composables read them by
 * (app.compose.ComposeLambda kind 15).
 */
object ThemeLocals {

    /** The theme's shapes ([AppDimens]), as provided by [ThemeSelector]. */
    @Suppress("UNCHECKED_CAST")
    val LocalDimens: ProvidableCompositionLocal<AppDimens>
        get() = ThemeSelector.secondaryStyle as ProvidableCompositionLocal<AppDimens>
}
