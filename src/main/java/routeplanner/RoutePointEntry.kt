package routeplanner

import androidx.compose.ui.graphics.painter.Painter
import locus.api.objects.extra.TrackStats
import locus.api.objects.geoData.Point

/**
 * One entry of the route planner's list of points (routeplanner.StartPoint, ViaPoint, EndSegment):
 * the point of the next segment and, for the segment before it, its point, the icon of its
 * compute type and its statistics.
 *
 * RoutePointsDrawer draws the connector dots above the entry when [a] is set (there is a previous
 * segment whose information is shown) and below it when [b] is set (a next segment follows), then
 * the compute-type icon from b() and the statistics from d(). RoutePlannerRouteCoroutine reads
 * c() and a().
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
    val a: Boolean = isInformationAvailable

    /** True when the connector towards the next segment is drawn below this entry. */
    @JvmField
    val b: Boolean = isInformationAnnotationVisible

    private val previousPoint: Point? = previousSegmentPoint
    private val previousPainter: Painter? = previousSegmentComputeTypePainter
    private val previousStatistics: TrackStats? = previousSegmentStatistics
    private val nextPoint: Point? = nextSegmentPoint

    /** Point of the next segment; null for the end of the route. */
    open fun a(): Point? = nextPoint

    /** Icon of the compute type (routing profile) of the previous segment. */
    open fun b(): Painter? = previousPainter

    /** Point of the previous segment; null for the start of the route. */
    open fun c(): Point? = previousPoint

    /** Statistics (length, duration) of the previous segment. */
    open fun d(): TrackStats? = previousStatistics
}
