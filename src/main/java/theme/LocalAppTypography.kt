@file:JvmName("LocalAppTypographyKt")

package theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal

/**
 * The app's text styles inside [ThemeSelector.ThemedContent]: the same composition local
 * (ThemeSelector.tertiaryStyle) through which ThemedContent provides [AppTypography.typography].
 */
@Suppress("UNCHECKED_CAST")
val LocalAppTypography: ProvidableCompositionLocal<Typography>
    get() = ThemeSelector.tertiaryStyle as ProvidableCompositionLocal<Typography>
