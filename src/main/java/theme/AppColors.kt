package theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Role colours of the app theme for Compose screens, derived from the theme's [ColorScheme]
 * (packed colours): text and icons on the window background use onBackground, panels, cards and
 * sheets ("surface") use backgroundView / onBackgroundView, toolbars and headers use primary /
 * onPrimary, and dividers use outlineVariant.
 */
@Immutable
class AppColors(
    val primary: Color,
    val onPrimary: Color,
    val accent: Color,
    val background: Color,
    val backgroundDark: Color,
    val surface: Color,
    val onSurface: Color,
    val onSurfaceVariant: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val outline: Color,
    val divider: Color,
    val scrim: Color,
) {
    /** Text colour on the window background; same as [textPrimary]. */
    val textColor: Color get() = textPrimary

    /** Content (text and icons) on the window background; same as [textPrimary]. */
    val content: Color get() = textPrimary

    /** Same as [content]. */
    val contentColor: Color get() = textPrimary

    /** Icons on the window background; same as [textPrimary]. */
    val iconColor: Color get() = textPrimary

    /** Background of panels; same as [surface]. */
    val panelBackground: Color get() = surface

    /** Content on panels; same as [onSurface]. */
    val onPanel: Color get() = onSurface

    /** Toolbar background; same as [primary]. */
    val toolbar: Color get() = primary

    /** Same as [toolbar]. */
    val toolbarBackground: Color get() = primary

    /** Content on the toolbar; same as [onPrimary]. */
    val onToolbar: Color get() = onPrimary

    /** Same as [onToolbar]. */
    val toolbarContent: Color get() = onPrimary

    /** Content of headers drawn in the toolbar colour; same as [onPrimary]. */
    val headerContent: Color get() = onPrimary

    /** Background of headers drawn in the toolbar colour; same as [primary]. */
    val headerBackground: Color get() = primary

    /** Background of a screen's content area; same as [background]. */
    val contentBackground: Color get() = background

    /**
     * Colour of the system navigation bar over a Compose screen: the window background, so the
     * bar blends with the screen (its icons go light or dark by its luminance).
     */
    val navigationBar: Color get() = background

    companion object {
        /** Alpha of secondary text over the primary text colour. */
        const val SECONDARY_TEXT_ALPHA = 0.6f

        /** Alpha of the black scrim drawn behind dialogs and sheets. */
        const val SCRIM_ALPHA = 0.32f

        /** Role colours of [scheme]. */
        @JvmStatic
        fun from(scheme: ColorScheme): AppColors {
            val onBackground = Color(scheme.onBackground.toULong())
            val secondaryText = onBackground.copy(alpha = onBackground.alpha * SECONDARY_TEXT_ALPHA)
            return AppColors(
                primary = Color(scheme.primary.toULong()),
                onPrimary = Color(scheme.onPrimary.toULong()),
                accent = Color(scheme.secondary.toULong()),
                background = Color(scheme.background.toULong()),
                backgroundDark = Color(scheme.backgroundVariant.toULong()),
                surface = Color(scheme.backgroundView.toULong()),
                onSurface = Color(scheme.onBackgroundView.toULong()),
                onSurfaceVariant = secondaryText,
                textPrimary = onBackground,
                textSecondary = secondaryText,
                outline = Color(scheme.outline.toULong()),
                divider = Color(scheme.outlineVariant.toULong()),
                scrim = Color.Black.copy(alpha = SCRIM_ALPHA),
            )
        }
    }
}
