/*
 * Holds one GEINS record as an immutable NmeaMessage. Its equality, hash and text form cover every
 * constructor field, including the raw field list.
 */
package nmea

import app.nmea.NmeaMessage

class NmeaGeinsMessage(
    val time: Long,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val rollAngle: Float,
    val pitchAngle: Float,
    val headingAngle: Float,
    val statusBits: Int?,
    val l1Height: Float?,
    val rawFields: List<*>
) : NmeaMessage() {
    /**
     * Floating-point fields use compareTo, so NaN equals NaN and 0.0 differs from -0.0, which
     * keeps equals consistent with the bit-based hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other is NmeaGeinsMessage
            && this.time == other.time
            && this.latitude.compareTo(other.latitude) == 0
            && this.longitude.compareTo(other.longitude) == 0
            && this.altitude.compareTo(other.altitude) == 0
            && this.rollAngle.compareTo(other.rollAngle) == 0
            && this.pitchAngle.compareTo(other.pitchAngle) == 0
            && this.headingAngle.compareTo(other.headingAngle) == 0
            && this.statusBits == other.statusBits
            && (this.l1Height as Any?) == (other.l1Height as Any?)
            && this.rawFields == other.rawFields)
    }
    override fun hashCode(): Int {
        var hash = this.time.hashCode()
        hash = hash * 31 + this.latitude.hashCode()
        hash = hash * 31 + this.longitude.hashCode()
        hash = hash * 31 + this.altitude.hashCode()
        hash = hash * 31 + this.rollAngle.hashCode()
        hash = hash * 31 + this.pitchAngle.hashCode()
        hash = hash * 31 + this.headingAngle.hashCode()
        // A null statusBits or l1Height contributes 0 to the hash.
        hash = hash * 31 + (this.statusBits?.hashCode() ?: 0)
        hash = hash * 31 + (this.l1Height?.hashCode() ?: 0)
        // Each step multiplies by 31 with silent Int overflow, and rawFields is added last without
        // further scaling.
        return rawFields.hashCode() + hash * 31
    }

    override fun toString(): String {
        // Fields print in constructor order after the NmeaMessageGEINS( prefix, and null fields
        // print as null.
        val sb = java.lang.StringBuilder("NmeaMessageGEINS(time=")
        sb.append(this.time)
        sb.append(", latitude=")
        sb.append(this.latitude)
        sb.append(", longitude=")
        sb.append(this.longitude)
        sb.append(", altitude=")
        sb.append(this.altitude)
        sb.append(", rollAngle=")
        sb.append(this.rollAngle)
        sb.append(", pitchAngle=")
        sb.append(this.pitchAngle)
        sb.append(", headingAngle=")
        sb.append(this.headingAngle)
        sb.append(", statusBits=")
        sb.append(this.statusBits)
        sb.append(", l1Height=")
        sb.append(this.l1Height)
        sb.append(", rawFields=")
        sb.append(this.rawFields)
        sb.append(")")
        return sb.toString()
    }
}
