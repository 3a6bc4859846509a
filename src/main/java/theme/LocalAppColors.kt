@file:JvmName("LocalAppColorsKt")

package theme

import androidx.compose.runtime.ProvidableCompositionLocal

/** Role colours of the theme in force ([AppTheme.LocalColors]). */
val LocalAppColors: ProvidableCompositionLocal<AppColors>
    get() = AppTheme.LocalColors
