package routesegments

/**
 * The kind of change that a removal reports to the map selection's listeners (RoutePlannerDispatcher
 * removes a point with SEGMENT_INVALID, as MapSelection itself does): the project's
 * [app.draw2.ChangeType].
 */
typealias SegmentState = app.draw2.ChangeType
