package app

import androidx.core.graphics.ColorUtils

/**
 * The places a dashboard is shown, told by DashboardView's source id: the colour of the
 * background it sits on (0 in the editor, Color.WHITE in the track dialog, Color.BLACK in the
 * overlay). A reading from the two sources, DashboardView.readRow and its callers; no body stands
 * for it in the first commit.
 */
object DashboardSources {

    /** True where that background is light, so the items take dark text (adjustColors). */
    fun needsColorAdjust(sourceId: Int): Boolean = ColorUtils.calculateLuminance(sourceId) > 0.5
}
