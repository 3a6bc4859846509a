package app.maps

import routing.model.NogoPoint
import routing.model.RoutingParam
import routing.model.RoutingParamValue
import routing.model.RoutingPoint

/**
 * A segment as the plan codec keeps it between adding and writing: its profile, the set of its
 * parameters (unindexed: the string indexes are given only when the plan is written), the
 * alternative id and the link flag.
 */
class PlanSegment(
    val profile: String,
    val params: Set<RoutingParam>,
    val alternativeId: Byte,
    val isLink: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is PlanSegment && profile == other.profile && params == other.params &&
            alternativeId == other.alternativeId && isLink == other.isLink
    }

    override fun hashCode(): Int {
        var result = profile.hashCode()
        result = 31 * result + params.hashCode()
        result = 31 * result + alternativeId.hashCode()
        result = 31 * result + isLink.hashCode()
        return result
    }

    override fun toString(): String =
        "PlanSegment(profile=$profile, params=$params, alternativeId=$alternativeId, isLink=$isLink)"
}

/** The point with another name and comment, everything else kept. */
fun RoutingPoint.copy(name: String? = this.name, comment: String? = this.comment): RoutingPoint =
    RoutingPoint(
        lon, lat, name, comment, poiReference, active, nameUserDefined, viaPoint, viaPointNotify,
        icon, extraRouteType, positionIfSingle
    )

/** The no-go point with another name, everything else kept. */
fun NogoPoint.copy(name: String? = this.name): NogoPoint = NogoPoint(name, lon, lat, radius)

operator fun RoutingParam.component1(): String = key

operator fun RoutingParam.component2(): RoutingParamValue = value

/** The value of an enumeration parameter. */
val RoutingParamValue.stringValue: String?
    get() = enumValue
