package geo.model

/**
 * A search hit at one place ([HitPoint]): one of the two kinds of item that have a location
 * (GeoItem.toLocation), which the search fits the map to and shows as a point.
 */
typealias GeoItemPoint = HitPoint
