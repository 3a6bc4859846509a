/*
 * Point value identified by its id, name and icon; equals checks identity, then type, then all
 * three fields in that order.
 */
package app.points

/**
 * Point with its ID, name and icon.
 */
class MapPoint(
    val pointId: Long,
    val pointName: String,
    val pointIcon: String
) : SpeechPhrase() {

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is MapPoint -> false
        pointId != other.pointId -> false
        pointName != other.pointName -> false
        pointIcon != other.pointIcon -> false
        else -> true
    }

    /**
     * Mixes the same three fields with multiplier 31, so points that are equal always get the same
     * hash.
     */
    override fun hashCode(): Int {
        var result = pointId.hashCode()
        result = 31 * result + pointName.hashCode()
        result = 31 * result + pointIcon.hashCode()
        return result
    }

    /**
     * The text form is tagged BravaLio and lists all three fields.
     */
    override fun toString(): String {
        return "BravaLio(id=$pointId, name=$pointName, icon=$pointIcon)"
    }
}
