/*
 * Holds a circle given by a centre longitude/latitude and an integer radius, compared and hashed
 * by value over all four fields.
 */
package routing.model

class NogoPoint(
    val name: String?,
    val lon: Double,
    val lat: Double,
    val radius: Int,
) {
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + lon.hashCode()
        result = 31 * result + lat.hashCode()
        result = 31 * result + radius.hashCode()
        return result
    }

    override fun toString(): String {
        return "NogoPointV1(name=$name, lon=$lon, lat=$lat, radius=$radius)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NogoPoint) return false

        if (name != other.name) return false
        // compareTo rather than == keeps coordinate equality in step with the Double.hashCode
        // values used in hashCode.
        if (lon.compareTo(other.lon) != 0) return false
        if (lat.compareTo(other.lat) != 0) return false

        return radius == other.radius
    }
}
