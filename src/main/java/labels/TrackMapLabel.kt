package labels

/** The map label of a track's selected point. */
typealias TrackMapLabel = app.map.popup.TrackPopupItem
