package app.trackselection

/**
 * The warning preselected in the track's warnings sheet (GeoHelper.showTrackPoints).
 */
typealias TrackSelection = app.track.Warning
