package app.bottombar

import app.location.guidance.NavigationTracker
import locus.api.objects.geoData.Point

/**
 * What the navigation panel reads from a navigation beyond its fields: the point of the route
 * nearest to the current position and the segment of the route being driven.
 */

/** A segment of the route: the one that starts at the route's point [index]. */
class RouteSegment(@JvmField val index: Int)

/**
 * The route point (turn or via point) nearest to the current position, null when the route has
 * none or there is no position yet. The panel names the street after it when the route gives no
 * street name.
 */
fun NavigationTracker.nearestPoint(): Point? {
    val here = getCurrentLocation() ?: return null
    return waypoints
        .filter { it.G0 != null }
        .minByOrNull { here.distanceTo(it.G0) }
}

/** The segment of the route being driven: the one after the route location last passed. */
val NavigationTracker.currentSegment: RouteSegment
    get() = RouteSegment(currentIndex)

/** A state of the main screen that the panels follow, as a [flow]. */
class ScreenState(@JvmField val flow: kotlinx.coroutines.flow.Flow<Any?>)

/**
 * The main screen's layout state: the padding that the screen's bars and panels leave around the
 * map (the map screen's view model). Panels lay out again when it changes.
 */
val app.base2.MainActivityBase.screenState: ScreenState
    get() = ScreenState(
        (this as com.dradenia.locus.basic.features.mainActivity.MainActivityMap).getViewModel().padding
            as kotlinx.coroutines.flow.Flow<Any?>
    )
