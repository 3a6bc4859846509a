package mapper

import com.dradenia.drarino.web.model.poko.HitPoi
import geo.model.BoundingBox2
import geo.model.Coordinates
import geo.model.TrackPoint

/**
 * The search's POI hit as a search item: a point that carries the POI's id (TrackPoint gives it to
 * its map point, and the id serves as its sort key too), titled with the POI's name, with its icon
 * as the item's icon, within its box, and drawn with its icon and its highlighted icon.
 * BoundingBox2 takes left, top, right, bottom.
 */
fun HitPoi.toMapPoi(): TrackPoint = TrackPoint(
    name,
    icon,
    BoundingBox2(bbox.minLon, bbox.maxLat, bbox.maxLon, bbox.minLat),
    id,
    id,
    Coordinates(coord.lat, coord.lon),
    icon,
    highlightedIcon
)
