package app.geocache3

import androidx.compose.ui.graphics.Color
import theme.AppColors

/**
 * Colour of the finder's name on the logs the current user wrote, which the logs screen
 * highlights ([GeocachingLogsFragment.RenderLogRow]): the theme's accent colour.
 */
val AppColors.highlight: Color
    get() = accent
