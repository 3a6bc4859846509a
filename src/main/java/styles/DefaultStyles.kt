package styles

import com.dradenia.locus.settings.Prefs
import locus.api.objects.styles.GeoDataStyle
import locus.api.objects.styles.LineStyle

/**
 * The default styles given to map objects that arrive without one.
 */
object DefaultStyles {

    /**
     * Sets the line style of the style to a copy of the user's default track line style
     * (Prefs.trackDefLineStyle), so later edits of either do not touch the other.
     */
    @JvmStatic
    fun applyTrackStyle(style: GeoDataStyle) {
        style.e = (Prefs.trackDefLineStyle.get() as LineStyle).getCopy() as LineStyle
    }
}
