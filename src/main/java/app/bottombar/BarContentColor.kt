package app.bottombar

import androidx.annotation.ColorInt
import theme.AppColors
import utils.getColor
import weltatra.android.locus.R

/**
 * Colour of the icons and text on the map's bottom buttons bars: the theme's colorOnButtonsBar,
 * the colour a ButtonsBar takes when nobody sets one (ButtonsBar's own default), read from the
 * theme of the activity on screen.
 */
@get:ColorInt
val AppColors.Companion.barContent: Int
    get() = R.attr.colorOnButtonsBar.getColor()
