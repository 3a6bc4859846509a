package app.dispatch14

import locus.api.objects.extra.Location

/**
 * Result of GPS averaging: the averaged [location], the number of samples ([count]) it was made
 * from, and its estimated horizontal and vertical accuracy in metres.
 */
data class ClusterSummary(
    val location: Location,
    val count: Int,
    val accuracyHor: Double,
    val accuracyVer: Double,
)
