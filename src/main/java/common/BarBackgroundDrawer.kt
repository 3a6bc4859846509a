package common

import app.bottombar.BottomBarPanel
import app.context.ResourceUtils
import app.graphics.ThemeColors
import ui.overlay.CalloutDrawable
import weltatra.android.locus.R

/**
 * Merged setup of a bottom bar background (the argument of CalloutDrawable); the case number
 * chooses the bar.
 * - 24: the menu bar of the small bar;
 * - 25: the menu bar of the full bar.
 * Both fill the bar with the bar colour and round the two corners on the menu bar's outer side
 * (top and bottom right in the mirrored layout, top and bottom left otherwise), the side facing
 * away from the functions bar, whose background (SettingsActionHandler) rounds the other side.
 * No shadow is drawn.
 */
class BarBackgroundDrawer(private val panel: BottomBarPanel, private val case: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (case) {
            24, 25 -> {
                val drawable = p1 as CalloutDrawable
                drawable.fillColor = ThemeColors.fillDefault
                val radius = ResourceUtils.getDimenPixels(R.dimen.component_padding_double).toFloat()
                if (BottomBarPanel.isLayoutMirrored()) {
                    drawable.radiusTopRight = radius
                    drawable.radiusBottomRight = radius
                } else {
                    drawable.cornerRadius = radius
                    drawable.radiusBottomLeft = radius
                }
                drawable.shadow = null
            }
            else -> throw IllegalArgumentException("BarBackgroundDrawer: unknown case $case")
        }
    }
}
