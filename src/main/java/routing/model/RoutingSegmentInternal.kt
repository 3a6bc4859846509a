/*
 * Holds the same leg data as a segment, but with indexed parameters kept in a Set, so equality and
 * hashing ignore parameter order.
 */
package routing.model

class RoutingSegmentInternal(
    val profile: String,
    val params: Set<RoutingParamIndexed>,
    val alternativeId: Byte,
    val isLink: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoutingSegmentInternal) return false

        if (profile != other.profile) return false
        // Set equality relies on the equals and hashCode of each RoutingParamIndexed, so those
        // must stay consistent for two segments with the same params in any order to be equal.
        if (params != other.params) return false
        if (alternativeId != other.alternativeId) return false
        return isLink == other.isLink
    }

    override fun hashCode(): Int {
        var result = profile.hashCode()
        result = 31 * result + params.hashCode()
        result = 31 * result + alternativeId.hashCode()
        result = 31 * result + isLink.hashCode()
        return result
    }

    override fun toString(): String {
        return "RoutingSegmentInternalV1(" +
                "profile=$profile, " +
                "params=$params, " +
                "alternativeId=$alternativeId, " +
                "isLink=$isLink)"
    }
}
