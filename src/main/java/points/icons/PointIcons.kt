package points.icons

import com.dradenia.locus.settings.PrefsExpert
import locus.api.objects.extra.GeoDataStyles
import locus.api.objects.geoData.Point

/**
 * Icons of new points.
 */
object PointIcons {

    /**
     * Gives [point] the default point icon: the icon-selection preference, resolved (the same
     * default that PointLayer and ElbeDorActivity take for new items). A point whose icon bitmap
     * can't be loaded keeps its style.
     */
    @JvmStatic
    fun applyDefaultIcon(point: Point) {
        val style = GeoDataStyles.fromIconName(PrefsExpert.getIconSelectionPref().resolveIcon(), true) ?: return
        point.f = style
    }
}
