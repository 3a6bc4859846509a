package app.geo

/**
 * The track point look-ups under the name that the GeoJSON reader uses
 * (findNearestPointIndexDefault stands in app.ads.AppHelpers).
 */
typealias TrackPoints = app.ads.AppHelpers
