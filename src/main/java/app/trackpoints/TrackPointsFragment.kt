package app.trackpoints

/**
 * The track's warnings sheet: GeoHelper.showTrackPoints hands it the track, "selected" and
 * "backToTrack", the arguments that BrideMexViewModel and WarningsContent read.
 */
typealias TrackPointsFragment = bridemex.BrideMexFragment
