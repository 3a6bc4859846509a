package common

import app.context.ResourceUtils
import md.ButtonSize
import weltatra.android.locus.R

/**
 * Merged value initializer (for `lazy`); the case number chooses what it builds.
 * - 21: the size of the bottom bar's function buttons (BottomBarPanel.scaleState): a fixed
 *   width of toolbar_button_min_width with toolbar_button_image_padding on every side, the
 *   same two dimensions the bar's lazy button style is made of.
 */
class ValueFactory(private val case: Int) : () -> Any {

    override fun invoke(): Any {
        return when (case) {
            21 -> ButtonSize(
                ResourceUtils.getDimenPixels(R.dimen.toolbar_button_min_width),
                0f,
                ResourceUtils.getDimenPixels(R.dimen.toolbar_button_image_padding)
            )
            else -> throw IllegalArgumentException("ValueFactory: unknown case $case")
        }
    }
}
