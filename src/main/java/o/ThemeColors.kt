package o

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import weltatra.android.locus.R

/**
 * Colors of the app's theme (read from the theme of the activity on screen, else of the
 * application) and the app's fixed state colors (green = good, orange = medium, red = bad).
 * All values are ARGB color ints.
 */
object ThemeColors {

    /** Same object, for callers that reach it through a field. */
    @JvmField
    val instance: ThemeColors = this

    private fun ctx(): Context = ActivityHolder.getCurrentActivity() ?: StringResolver.context()

    @ColorInt
    private fun attr(@AttrRes attr: Int, @ColorInt fallback: Int): Int {
        val tv = TypedValue()
        val c = ctx()
        if (!c.theme.resolveAttribute(attr, tv, true)) {
            return fallback
        }
        return if (tv.resourceId != 0) {
            ContextCompat.getColorStateList(c, tv.resourceId)?.defaultColor ?: fallback
        } else if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            tv.data
        } else {
            fallback
        }
    }

    @ColorInt
    private fun res(@ColorRes res: Int): Int = ContextCompat.getColor(ctx(), res)

    // THEME

    /** Primary color of the theme. */
    @JvmStatic
    fun colorPrimary(): Int = attr(androidx.appcompat.R.attr.colorPrimary, res(R.color.theme_primary))

    /** Accent color of the theme. */
    @JvmStatic
    fun colorAccent(): Int = attr(androidx.appcompat.R.attr.colorAccent, res(R.color.theme_accent))

    /** Main text color. */
    @JvmStatic
    fun textColor(): Int = attr(android.R.attr.textColorPrimary, Color.BLACK)

    /** Text color readable on the background color [bgColor] (dark on light, light on dark). */
    @JvmStatic
    fun getTextColor(@ColorInt bgColor: Int): Int =
        if (ColorUtils.calculateLuminance(bgColor or 0xFF000000.toInt()) > 0.5) 0xDE000000.toInt() else Color.WHITE

    /** Color of titles. */
    @JvmStatic
    fun titleColor(): Int = textColor()

    /** Color of secondary texts (subtitles). */
    @JvmStatic
    fun subtitleColor(): Int = attr(android.R.attr.textColorSecondary, Color.DKGRAY)

    /** Color of icons. */
    @JvmStatic
    fun iconColor(): Int = attr(androidx.appcompat.R.attr.colorControlNormal, subtitleColor())

    @JvmStatic
    fun getIconColor(): Int = iconColor()

    @JvmStatic
    fun iconNormal(): Int = iconColor()

    @JvmStatic
    fun colorIcon(): Int = iconColor()

    /** Icon color that stands out (accent). */
    @JvmStatic
    fun iconAccent(): Int = colorAccent()

    @JvmStatic
    fun accent(): Int = colorAccent()

    @JvmStatic
    fun getAccent(): Int = colorAccent()

    @JvmStatic
    fun accentColor(): Int = colorAccent()

    @JvmStatic
    fun getAccentColor(): Int = colorAccent()

    /** Color that highlights a part of a text or an item (accent). */
    @JvmStatic
    fun highlightColor(): Int = colorAccent()

    /** Color of floating action buttons (accent). */
    @JvmStatic
    fun getFabColor(): Int = colorAccent()

    /** Color of dividers and separators. */
    @JvmStatic
    fun getSeparatorColor(): Int = attr(R.attr.colorDivider, res(R.color.title_separator))

    /** Neutral color for unknown or default states. */
    @JvmStatic
    fun defaultColor(): Int = subtitleColor()

    @JvmStatic
    fun unknownColor(): Int = subtitleColor()

    // STATES

    @JvmStatic
    fun uiGreen(): Int = res(R.color.green_medium)

    @JvmStatic
    fun uiOrange(): Int = res(R.color.orange_medium)

    @JvmStatic
    fun uiRed(): Int = res(R.color.red_medium)

    /** Low quality (bad) = red. */
    @JvmStatic
    fun lowColor(): Int = uiRed()

    /** Medium quality = orange. */
    @JvmStatic
    fun mediumColor(): Int = uiOrange()

    /** High quality (good) = green. */
    @JvmStatic
    fun highColor(): Int = uiGreen()

    /** Color of a start (green). */
    @JvmStatic
    fun getStartColor(): Int = uiGreen()

    /** Color of a stop (red). */
    @JvmStatic
    fun getStopColor(): Int = uiRed()

    /** Color of badges (error red). */
    @JvmStatic
    fun getBadgeColor(): Int = res(R.color.color_error)

    // PROPERTIES (same colors, for callers that read them as values)

    @JvmStatic
    val primary: Int get() = colorPrimary()

    val accent: Int
        @JvmName("accentValue") get() = colorAccent()

    val accentColor: Int
        @JvmName("accentColorValue") get() = colorAccent()

    val iconColor: Int
        @JvmName("iconColorValue") get() = iconColor()

    val colorPrimary: Int
        @JvmName("colorPrimaryValue") get() = colorPrimary()

    @JvmStatic
    val colorSecondary: Int get() = subtitleColor()

    @JvmStatic
    val colorHighlight: Int get() = colorAccent()

    @JvmStatic
    val colorMuted: Int get() = attr(android.R.attr.textColorTertiary, subtitleColor())

    @JvmStatic
    val errorColor: Int get() = res(R.color.color_error)

    @JvmStatic
    val danger: Int get() = res(R.color.color_error)

    @JvmStatic
    val negative: Int get() = uiRed()

    @JvmStatic
    val success: Int get() = uiGreen()

    @JvmStatic
    val positive: Int get() = uiGreen()

    /** Background of hint panels (accent). */
    @JvmStatic
    val hintBackground: Int get() = colorAccent()

    /** Same object, for callers that read the current theme's colors through it. */
    @JvmStatic
    val current: ThemeColors get() = this

    /** Primary color (as [primary]), for callers that call it. */
    @JvmName("primaryColorOf")
    fun primary(): Int = colorPrimary()

    /** Darker shade of the accent (pressed states, icons over the accent background). */
    @JvmStatic
    fun accentDark(): Int = ColorUtils.blendARGB(colorAccent(), Color.BLACK, 0.2f)

    /** Warning color (orange). */
    fun warningColor(): Int = uiOrange()

    @JvmStatic
    fun getWarningColor(): Int = uiOrange()

    /** Background of the window (theme's colorBackground). */
    @JvmStatic
    fun getBackgroundColor(): Int = attr(android.R.attr.colorBackground, Color.WHITE)

    /** Color of separating lines. */
    @JvmStatic
    fun getLineColor(): Int = getSeparatorColor()

    /** Color of surfaces (cards, sheets). */
    @JvmStatic
    fun getSurface(): Int = attr(R.attr.colorSurface, Color.WHITE)

    /** Color of text and icons over [getSurface]. */
    @JvmStatic
    fun getOnSurface(): Int = attr(R.attr.colorOnSurface, textColor())

    /** Color of text and icons over the accent. */
    @JvmStatic
    fun getOnAccent(): Int = getTextColor(colorAccent())

    /** Default color of texts. */
    @JvmStatic
    fun getDefaultTextColor(): Int = textColor()

    /** Default palette. */
    object DEFAULT {
        @JvmStatic
        fun primary(): Int = colorPrimary()
    }
}
