package points

import app.ui.actions.PointDetailsUi
import locus.api.objects.geoData.Point

/**
 * Whether the point is a place to stay: one of its server categories (extra 317, the ids
 * PointDetailViewModel.categories loads the categories by) is a lodging kind
 * ([PointDetailsUi.LODGING_TYPES]). From its callers (PointDetailsUi.BookingSection): the quick
 * test on the point itself, before its loaded categories are looked at.
 */
fun Point.isLodging(): Boolean {
    val ids = e?.k(317)?.split(";") ?: return false
    return ids.any { it in PointDetailsUi.LODGING_TYPES }
}
