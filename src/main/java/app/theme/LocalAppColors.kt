package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.Color
import theme.AppColors
import theme.AppTheme

/** Role colours of the theme in force ([AppTheme.LocalColors]), under the app.theme name. */
val LocalAppColors: ProvidableCompositionLocal<AppColors>
    get() = AppTheme.LocalColors

/**
 * Colour of text drawn over a photo (the track stats labels of TrackImageStatsFragment, which
 * give it a dark shadow so it reads on any image): white in every theme, as the photo, not the
 * theme, is its background.
 */
val AppColors.textOnImage: Color
    get() = Color.White
