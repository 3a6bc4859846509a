package routing.model

/**
 * A decoded route plan: its points in order, the segments between neighbouring points and the
 * no-go areas to avoid.
 */
class Plan(
    val points: List<RoutingPoint>,
    val segments: List<RoutingSegment>,
    val nogos: List<NogoPoint>,
) {
    override fun toString(): String = "Plan(points=$points, segments=$segments, nogos=$nogos)"
}
