package routesegments

/**
 * Where a new point goes in the map selection (RoutePlannerDispatcher adds picked points at END):
 * the project's [app.draw2.EndpointType].
 */
typealias InsertPosition = app.draw2.EndpointType
