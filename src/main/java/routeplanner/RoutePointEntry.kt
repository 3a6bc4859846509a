package routeplanner

import androidx.compose.ui.graphics.painter.Painter
import locus.api.objects.extra.TrackStats
import locus.api.objects.geoData.Point

/**
 * One entry of the route planner's list of points (routeplanner.StartPoint, ViaPoint, EndSegment):
 * the point of the next segment and, for the segment before it, its point, the icon of its
 * compute type and its statistics.
 *
 * RoutePointsDrawer draws the connector dots above the entry when [isInformationAvailable] is set
 * (there is a previous segment whose information is shown) and below it when
 * [isInformationAnnotationVisible] is set (a next segment follows), then the compute-type icon from
 * [previousPainter] and the statistics from [previousStatistics]. RoutePlannerRouteCoroutine reads
 * [previousPoint] and [nextPoint].
 */
abstract class RoutePointEntry(
    isInformationAvailable: Boolean,
    isInformationAnnotationVisible: Boolean,
    previousSegmentPoint: Point?,
    previousSegmentComputeTypePainter: Painter?,
    previousSegmentStatistics: TrackStats?,
    nextSegmentPoint: Point?
) {

    /** True when the previous segment's information (icon, statistics) belongs to this entry. */
    @JvmField
    val isInformationAvailable: Boolean = isInformationAvailable

    /** True when the connector towards the next segment is drawn below this entry. */
    @JvmField
    val isInformationAnnotationVisible: Boolean = isInformationAnnotationVisible

    private val storedPreviousPoint: Point? = previousSegmentPoint
    private val storedPreviousPainter: Painter? = previousSegmentComputeTypePainter
    private val storedPreviousStatistics: TrackStats? = previousSegmentStatistics
    private val storedNextPoint: Point? = nextSegmentPoint

    /** Point of the next segment; null for the end of the route. */
    open fun nextPoint(): Point? = storedNextPoint

    /** Icon of the compute type (routing profile) of the previous segment. */
    open fun previousPainter(): Painter? = storedPreviousPainter

    /** Point of the previous segment; null for the start of the route. */
    open fun previousPoint(): Point? = storedPreviousPoint

    /** Statistics (length, duration) of the previous segment. */
    open fun previousStatistics(): TrackStats? = storedPreviousStatistics
}
