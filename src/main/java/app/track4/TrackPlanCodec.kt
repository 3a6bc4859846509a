package app.track4

import app.maps.PlanCodec
import routing.model.NogoPoint
import routing.model.Plan
import routing.model.RoutingPoint
import routing.model.RoutingSegment

/**
 * The route plan codec as the merge of tracks uses it: it decodes the plan definition of each
 * part (parameter 127) and encodes the merged plan. A param of the plan is one of its segments
 * (a routing profile with its own params).
 */
class TrackPlanCodec(variant: Int) {

    private val codec = PlanCodec(variant)

    /** The plan of [input]; a definition that can't be read throws as the codec does. */
    fun decode(input: String): Plan = checkNotNull(codec.decode(input)) { "Plan definition not decoded" }

    fun addPoint(p: RoutingPoint) = codec.addPoint(p)

    fun addParam(segment: RoutingSegment) = codec.addSegment(segment)

    fun addNogo(p: NogoPoint) = codec.addNogo(p)

    fun encode(): String = codec.encode()
}

/** The params of the plan: its segments, each a routing profile with its params. */
val Plan.params: List<RoutingSegment>
    get() = segments
