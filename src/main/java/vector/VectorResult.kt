/*
 * Holds, immutably, the point index, navigation position, three distances, a bearing and three
 * locations.
 */
package vector

import locus.api.objects.extra.Location

data class VectorResult(
    val pointIndex: Int,
    val position: NavigationPosition,
    val dist1New: Double,
    val dist12: Double,
    val distActualNew: Double,
    val bear12: Double,
    val loc1: Location,
    val loc2: Location,
    val result: Location
)
