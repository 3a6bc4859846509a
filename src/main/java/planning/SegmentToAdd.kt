/*
 * Holds a location with three integer indices, compared by value.
 */
package planning

import locus.api.objects.extra.Location

data class SegmentToAdd(
    val loc: Location,
    val extraSpIndex: Int,
    val startIndex: Int,
    val endIndex: Int,
)
