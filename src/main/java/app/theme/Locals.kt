package app.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal
import theme.AppColors
import theme.AppTheme

/** The app theme's composition locals, as the compiled composables read them. */
object Locals {

    /** Role colours of the theme in force ([AppTheme.LocalColors]). */
    @JvmStatic
    val colors: ProvidableCompositionLocal<AppColors>
        get() = AppTheme.LocalColors

    /** Text styles of the theme in force ([AppTheme.LocalTypography]). */
    @JvmStatic
    val typography: ProvidableCompositionLocal<Typography>
        get() = AppTheme.LocalTypography
}
