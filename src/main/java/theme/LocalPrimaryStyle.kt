package theme

import androidx.compose.runtime.ProvidableCompositionLocal

/**
 * The primary colour scheme of the current theme, typed: [ThemeSelector.primaryStyle], which
 * ThemeSelector.ThemedContent provides with the [ColorScheme] of the selected theme.
 */
@Suppress("UNCHECKED_CAST")
val LocalPrimaryStyle: ProvidableCompositionLocal<ColorScheme>
    get() = ThemeSelector.primaryStyle as ProvidableCompositionLocal<ColorScheme>
