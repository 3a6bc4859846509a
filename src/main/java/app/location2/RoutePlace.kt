package app.location2

import locus.api.objects.extra.Location

/**
 * One place of a route request: the id of its source (see places.PlaceSource), its name and
 * its location.
 */
data class RoutePlace(
    val id: String,
    val name: CharSequence,
    val location: Location,
)
