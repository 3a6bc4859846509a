package coordinates

import app.maputil.MapUtils
import locus.api.objects.extra.Location

/**
 * Label of [loc] as layout [type] of [MapUtils.formatCoordinateText] (2 the city): the offline
 * address found there, or null when none is known, so callers fall back to their own text.
 */
fun formatCoordinateText(type: Int, loc: Location): String? {
    return MapUtils.formatCoordinateText(type, loc)
}
