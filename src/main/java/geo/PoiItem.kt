package geo

/**
 * A point of interest among the search hits ([geo.model.TrackPoint]): the search's POI hits are
 * made into this type (mapper.toMapPoi), carrying the POI's id.
 */
typealias PoiItem = geo.model.TrackPoint
