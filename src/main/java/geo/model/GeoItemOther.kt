package geo.model

/**
 * The other kind of item with a location ([TrackPoint]), which the search treats like
 * [GeoItemPoint]: it fits the map to it and shows it as a point.
 */
typealias GeoItemOther = TrackPoint
