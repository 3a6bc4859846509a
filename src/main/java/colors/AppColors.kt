package colors

import app.graphics.ThemeColors

/**
 * The app's base colours as the panels set them on their views.
 */
object AppColors {

    /**
     * The base content colour of the map panels: the theme's main text colour
     * ([ThemeColors.textColor]), which the info panel's label and its icons use when nothing
     * signals a state.
     */
    @JvmStatic
    val base: Int
        get() = ThemeColors.textColor
}
