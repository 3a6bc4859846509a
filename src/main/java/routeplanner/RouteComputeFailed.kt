/*
 * Event type, an ElmeVioEvent, that carries one RouteResult as its only value.
 */
package routeplanner

import app.location2.RouteResult
import app.ui4.ElmeVioEvent

data class RouteComputeFailed(val result: RouteResult) : ElmeVioEvent
