package points

import app.map.util.LocusUtils
import locus.api.objects.geoData.Point

/**
 * Whether the map's point filter governs how this point is drawn. From the point-filter code
 * (PointLayer): a layer with `filterEnabled` filters exactly the valid navigation points
 * (`filterEnabled && LocusUtils.isValidNavPoint(point, false)` in applyStyle), drawing or dropping
 * their maneuvers by its VisibilityMode and giving them navigation icons. From its caller
 * (PointDetailsUi.showPoint): such a point's visible state is left to that filter, so only
 * points that are not filtered are hidden while the point panel shows them.
 */
fun Point.isFiltered(): Boolean = LocusUtils.isValidNavPoint(this, false)
