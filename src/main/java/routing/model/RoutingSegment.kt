/*
 * Describes one route leg by routing profile, an ordered array of RoutingParam, an alternative id
 * and a link flag, and defines value equality over them.
 */
package routing.model

class RoutingSegment(
    val profile: String,
    val params: Array<RoutingParam>,
    val alternativeId: Byte = 0,
    val isLink: Boolean = false,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoutingSegment) return false

        if (profile != other.profile) return false
        // Arrays compare by identity under ==, so contentEquals is needed to match params element
        // by element in order; the same params in another order are not equal.
        if (!params.contentEquals(other.params)) return false
        if (alternativeId != other.alternativeId) return false
        return isLink == other.isLink
    }

    override fun hashCode(): Int {
        var result = profile.hashCode()
        result = 31 * result + params.contentHashCode()
        result = 31 * result + alternativeId.hashCode()
        result = 31 * result + isLink.hashCode()
        return result
    }

    override fun toString(): String {
        return "RoutingSegmentV1(" +
                StringBuilder("profile=").let { sb ->
                    sb.append(profile)
                    sb.append(", params=").append(params.contentToString())
                    sb.append(", alternativeId=").append(alternativeId)
                    sb.append(", isLink=").append(isLink)
                    sb.append(")").toString()
                }
    }
}
