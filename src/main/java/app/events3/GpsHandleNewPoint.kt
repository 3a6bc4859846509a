package app.events3

/**
 * Event posted once guidance to a point has started: the location sources re-check what they must
 * run ([altitude.GnssSourceManager] requests an update on it), so the new guidance gets fixes.
 */
typealias GpsHandleNewPoint = app.event.GpsChangeEvent
