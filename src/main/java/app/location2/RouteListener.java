/*
 * Receives updates from a route computation: place lists tagged with an id, and a RouteResult.
 */
package app.location2;

import java.util.List;

public interface RouteListener {

    void onPlacesChanged(int id, List points);

    void onResult(RouteResult result);
}
