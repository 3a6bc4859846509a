package app.context

import app.base.BaseApplication
import app.graphics.ThemeColors
import d4.ColorFormat
import weltatra.android.locus.R

/**
 * Colours of one theme variant as packed Compose colours (see [ColorFormat]).
 */
class ThemeColorSet(
    /** The primary colour (colorPrimary). */
    @JvmField val primary: Long,
)

/**
 * The app's colours for the light and the dark variant of its theme.
 */
class AppThemeColors(
    @JvmField val light: ThemeColorSet,
    @JvmField val dark: ThemeColorSet,
)

/**
 * The colours of the app's theme. The app has one theme whose colours follow the day/night mode
 * (R.bool.isDarkMode), and ThemeColors holds those resolved for the current mode; both variants
 * therefore carry the resolved primary colour, or the theme's declared primary colour
 * (R.color.theme_primary) while ThemeColors is not resolved yet.
 */
val BaseApplication.themeColors: AppThemeColors
    get() {
        val resolved = ThemeColors.PRIMARY
        val primary = if (resolved != 0) resolved else getColor(R.color.theme_primary)
        val set = ThemeColorSet(ColorFormat.fromArgb(primary))
        return AppThemeColors(set, set)
    }
