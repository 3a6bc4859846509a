package theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.graphics.ThemeColors

/**
 * State colours of the app theme: [success] for positive values and actions, [error] for
 * negative ones (the theme's positive and negative colours, green_medium and red_medium).
 */
class AppStateColors(
    val success: Color,
    val error: Color,
)

/**
 * What `LocalAppTheme.current` gives a screen: the state colours and the look of text on panels.
 */
class AppThemeValues(
    val colors: AppStateColors,
    /** Background of panels over the map: the theme's panel background ([AppColors.panelBackground]). */
    val panelBackground: Color,
    /** Text on such panels: the theme's medium body style. */
    val panelTextStyle: TextStyle,
)

/**
 * The app theme in force, computed on read from the role colours and text styles the nearest
 * theme provides ([AppTheme.LocalColors], [AppTheme.LocalTypography]).
 */
val LocalAppTheme: ProvidableCompositionLocal<AppThemeValues> = compositionLocalWithComputedDefaultOf {
    AppThemeValues(
        colors = AppStateColors(
            success = Color(ThemeColors.positiveColor()),
            error = Color(ThemeColors.negativeColor()),
        ),
        panelBackground = AppTheme.LocalColors.currentValue.panelBackground,
        panelTextStyle = AppTheme.LocalTypography.currentValue.bodyMedium,
    )
}
