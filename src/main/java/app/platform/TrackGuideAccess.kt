package app.platform

import app.location.guidance.TrackNavigator
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

/*
 * The guide's state under the names the route recalculation in StateHolder reads it by.
 */

/** Locations of the guided route, in route order. */
internal val TrackNavigator.routeLocations: List<Location>
    get() = locations

/** Number of locations of the guided route. */
internal val TrackNavigator.pointsCount: Int
    get() = locations.size

/** Route index of the current target, where a search for a new target starts. */
internal val TrackNavigator.startIndex: Int
    get() = currentIndex

/** Current location of the device, or the route point at the current target when no fix is usable. */
internal fun TrackNavigator.currentLocation(): Location = getCurrentLocation()

/** Current navigation target, or null when the route has none left. */
internal fun TrackNavigator.navigationTarget(): Point? = target

/** The route's waypoint standing at [location], or null when no waypoint stands there. */
internal fun TrackNavigator.pointAt(location: Location): Point? = findPointNear(location)

/** Points of the track. */
internal val Track.locations: List<Location>
    get() = points

/** The point the guide currently leads to; later via points of the route come after it. */
internal val TrackNavigator.currentTarget: Point?
    get() = target
