/*
 * Contract for a routing backend that computes a route for a request and builds the route's
 * location array from a directions source, starting at a given point number.
 */
package app.routing2;

import locus.api.objects.extra.Location;

import app.callback3.DirectionsSource;
import app.location2.RouteRequest;
import app.location2.RouteResult;

public interface RouteProvider {

    RouteResult findRoute(RouteRequest request);

    Location[] buildRouteLocations(DirectionsSource source, int startPointNumber, RouteRequest request);
}
