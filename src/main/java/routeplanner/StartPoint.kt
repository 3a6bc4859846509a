/*
 * Models the first route entry, which has no previous segment: only the next segment's point is
 * kept, passed to the base entry and returned by nextPoint.
 */
package routeplanner

import locus.api.objects.geoData.Point

data class StartPoint(
    val nextSegmentPoint: Point?,
) : RoutePointEntry(
    isInformationAvailable = false,
    isInformationAnnotationVisible = true,
    previousSegmentPoint = null,
    previousSegmentComputeTypePainter = null,
    previousSegmentStatistics = null,
    nextSegmentPoint = nextSegmentPoint
) {

    override fun nextPoint(): Point? = nextSegmentPoint

    override fun toString(): String = "Start(nextSegmentPoint=$nextSegmentPoint)"
}
