/*
 * Models an entry that joins two route segments. It carries the previous segment's end point,
 * compute-type painter and statistics, plus the next segment's point. All of these are handed to
 * the base entry and returned by matching accessor overrides. Unlike StartPoint, it marks
 * information as available.
 */
package routeplanner

import locus.api.objects.extra.TrackStats
import locus.api.objects.geoData.Point
import androidx.compose.ui.graphics.painter.Painter

data class ViaPoint(
    val previousSegmentPoint: Point?,
    val previousSegmentComputeTypePainter: Painter?,
    val previousSegmentStatistics: TrackStats?,
    val nextSegmentPoint: Point?
) : RoutePointEntry(
    isInformationAvailable = true,
    isInformationAnnotationVisible = true,
    previousSegmentPoint = previousSegmentPoint,
    previousSegmentComputeTypePainter = previousSegmentComputeTypePainter,
    previousSegmentStatistics = previousSegmentStatistics,
    nextSegmentPoint = nextSegmentPoint
) {

    override fun nextPoint(): Point? = nextSegmentPoint

    override fun previousPainter(): Painter? = previousSegmentComputeTypePainter

    override fun previousPoint(): Point? = previousSegmentPoint

    override fun previousStatistics(): TrackStats? = previousSegmentStatistics

    /**
     * Overridden so the printed form is labelled Via instead of the data class name.
     */
    override fun toString(): String =
        "Via(previousSegmentPoint=$previousSegmentPoint, previousSegmentComputeTypePainter=$previousSegmentComputeTypePainter" +
                ", previousSegmentStatistics=$previousSegmentStatistics, nextSegmentPoint=$nextSegmentPoint)"
}
