package theme

import androidx.compose.runtime.ProvidableCompositionLocal

/** The theme's role colours as a composition local, under the name its screen lambdas use. */
object PaletteLocals {
    /** Role colours of the theme in force; same local as [AppTheme.LocalColors]. */
    @JvmStatic
    val localPalette: ProvidableCompositionLocal<AppColors>
        get() = AppTheme.LocalColors
}
