package drawing

import androidx.core.content.ContextCompat
import app.context.AppContextHolder
import app.graphics.ThemeColors
import weltatra.android.locus.R

/**
 * The colours of the weather screen, as ARGB ints (the screen wraps them in Compose `Color`).
 * The theme roles come from [ThemeColors]; rain and snow use the app's blue resources, the strong
 * one for rain, the light one for snow.
 */
object AppColors {

    /** The temperature line of the hourly chart: the theme's primary colour. */
    @JvmStatic
    fun chartLine(): Int = ThemeColors.primary()

    /** Rain bars and the rain icon tint. */
    @JvmStatic
    fun rain(): Int = ContextCompat.getColor(AppContextHolder.context, R.color.blue_medium)

    /** Snow bars. */
    @JvmStatic
    fun snow(): Int = ContextCompat.getColor(AppContextHolder.context, R.color.blue_light)

    /** Sunrise/sunset icons, the chart guideline and a wind above 1.0. */
    @JvmStatic
    fun accent(): Int = ThemeColors.accent()

    /** Dry hours and calm wind: the theme's disabled (tertiary text) colour. */
    @JvmStatic
    fun inactive(): Int = ThemeColors.getInactiveColor()

    /** Units and captions beside the values. */
    @JvmStatic
    val secondaryText: Int
        get() = ThemeColors.secondaryText()
}
