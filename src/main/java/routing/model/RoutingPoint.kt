/*
 * Describes one point of a route: coordinates, optional name, comment and POI reference, an active
 * flag, and via-point and display settings with defaults. Equality, hashing and the text form all
 * cover the same twelve fields, so two points are equal only when every field matches.
 */
package routing.model

class RoutingPoint(
    val lon: Double,
    val lat: Double,
    val name: String?,
    val comment: String?,
    val poiReference: Long?,
    val active: Boolean,
    val nameUserDefined: Boolean = false,
    val viaPoint: Boolean = false,
    val viaPointNotify: Boolean = true,
    val icon: String = "z-ico02.png",
    val extraRouteType: Int = 100,
    val positionIfSingle: String = "START",
) {
    /**
     * Folds every field in declaration order with a multiplier of 31, nullable fields adding 0
     * when null; any field added to equals must also be added here so equal points keep equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = lon.hashCode()
        result = 31 * result + lat.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (comment?.hashCode() ?: 0)
        result = 31 * result + (poiReference?.hashCode() ?: 0)
        result = 31 * result + active.hashCode()
        result = 31 * result + nameUserDefined.hashCode()
        result = 31 * result + viaPoint.hashCode()
        result = 31 * result + viaPointNotify.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + extraRouteType.hashCode()
        result = 31 * result + positionIfSingle.hashCode()
        return result
    }

    override fun toString(): String {
        // Builds the text in one StringBuilder chain, listing fields in the same order as the
        // constructor.
        return StringBuilder("RoutingPointV1(lon=").let { sb ->
            sb.append(lon)
            sb.append(", lat=").append(lat)
            sb.append(", name=").append(name)
            sb.append(", comment=").append(comment)
            sb.append(", poiReference=").append(poiReference)
            sb.append(", active=").append(active)
            sb.append(", nameUserDefined=").append(nameUserDefined)
            sb.append(", viaPoint=").append(viaPoint)
            sb.append(", viaPointNotify=").append(viaPointNotify)
            sb.append(", icon=").append(icon)
            sb.append(", extraRouteType=").append(extraRouteType)
            sb.append(", positionIfSingle=").append(positionIfSingle)
            sb.append(")").toString()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoutingPoint) return false

        // Coordinates use compareTo so their equality agrees with the Double.hashCode values
        // folded into hashCode.
        if (lon.compareTo(other.lon) != 0) return false
        if (lat.compareTo(other.lat) != 0) return false
        if (name != other.name) return false
        if (comment != other.comment) return false
        if (poiReference != other.poiReference) return false
        if (active != other.active) return false
        if (nameUserDefined != other.nameUserDefined) return false
        if (viaPoint != other.viaPoint) return false
        if (viaPointNotify != other.viaPointNotify) return false
        // icon, extraRouteType and positionIfSingle are compared too, so a point that differs only
        // in its icon does not equal one with the default icon.
        if (icon != other.icon) return false
        if (extraRouteType != other.extraRouteType) return false
        if (positionIfSingle != other.positionIfSingle) return false

        return true
    }
}
