/*
 * Holds one TLT3 log entry as an immutable NmeaMessage, keyed by log number and locator serial and
 * carrying time, position, Short counts and Float accuracy fields. equals, hashCode and toString
 * all walk the fifteen constructor fields in the same order. As a result, equal entries hash alike
 * and print identically.
 */
package nmea

import app.nmea.NmeaMessage

class NmeaLogTlt3Message(
    val logNumber: Long,
    val locatorSerialNum: String,
    val time: Long,
    val longitude: Double,
    val latitude: Double,
    val gpsQuality: Short,
    val satsInUse: Short,
    val pdop: Float,
    val hdop: Float,
    val vdop: Float,
    val altitude: Double,
    val geoidOffset: Float,
    val sigmaLat: Float,
    val sigmaLon: Float,
    val sigmaAlt: Float
) : NmeaMessage() {
    /**
     * Returns false at the first differing field, following constructor order, so longitude is
     * checked before latitude.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is NmeaLogTlt3Message) {
            false
        } else if (this.logNumber != other.logNumber) {
            false
        } else if (this.locatorSerialNum != other.locatorSerialNum) {
            false
        } else if (this.time != other.time) {
            false
        } else if (this.longitude.compareTo(other.longitude) != 0) {
            false
        } else if (this.latitude.compareTo(other.latitude) != 0) {
            false
        } else if (this.gpsQuality != other.gpsQuality) {
            false
        } else if (this.satsInUse != other.satsInUse) {
            false
        } else if (this.pdop.compareTo(other.pdop) != 0) {
            false
        } else if (this.hdop.compareTo(other.hdop) != 0) {
            false
        } else if (this.vdop.compareTo(other.vdop) != 0) {
            false
        } else if (this.altitude.compareTo(other.altitude) != 0) {
            false
        } else if (this.geoidOffset.compareTo(other.geoidOffset) != 0) {
            false
        } else if (this.sigmaLat.compareTo(other.sigmaLat) != 0) {
            false
        } else if (this.sigmaLon.compareTo(other.sigmaLon) != 0) {
            false
        } else {
            this.sigmaAlt.compareTo(other.sigmaAlt) == 0
        }
    }

    /**
     * Folds each field as h = h*31 + field.hashCode(), wrapping on overflow. Short.hashCode is the
     * value itself, so gpsQuality 4 adds 4 and satsInUse 9 adds 9 at their steps.
     */
    override fun hashCode(): Int {
        var hash = this.logNumber.hashCode()
        hash = hash * 31 + this.locatorSerialNum.hashCode()
        hash = hash * 31 + this.time.hashCode()
        hash = hash * 31 + this.longitude.hashCode()
        hash = hash * 31 + this.latitude.hashCode()
        hash = hash * 31 + this.gpsQuality.hashCode()
        hash = hash * 31 + this.satsInUse.hashCode()
        hash = hash * 31 + this.pdop.hashCode()
        hash = hash * 31 + this.hdop.hashCode()
        hash = hash * 31 + this.vdop.hashCode()
        hash = hash * 31 + this.altitude.hashCode()
        hash = hash * 31 + this.geoidOffset.hashCode()
        hash = hash * 31 + this.sigmaLat.hashCode()
        hash = hash * 31 + this.sigmaLon.hashCode()
        // sigmaAlt is added after the last multiply, without further scaling.
        return this.sigmaAlt.hashCode() + hash * 31
    }

    override fun toString(): String {
        // Output is NmeaMessageLogTlt3( followed by name=value pairs in constructor order, with
        // Double values in Double.toString form, such as 55.75.
        val sb = java.lang.StringBuilder("NmeaMessageLogTlt3(logNumber=")
        sb.append(this.logNumber)
        sb.append(", locatorSerialNum=")
        sb.append(this.locatorSerialNum)
        sb.append(", time=")
        sb.append(this.time)
        sb.append(", longitude=")
        sb.append(this.longitude)
        sb.append(", latitude=")
        sb.append(this.latitude)
        sb.append(", gpsQuality=")
        // toInt selects StringBuilder's append(int), so the Short prints as a plain decimal
        // number, such as 4.
        sb.append(this.gpsQuality.toInt())
        sb.append(", satsInUse=")
        sb.append(this.satsInUse.toInt())
        sb.append(", pdop=")
        sb.append(this.pdop)
        sb.append(", hdop=")
        sb.append(this.hdop)
        sb.append(", vdop=")
        sb.append(this.vdop)
        sb.append(", altitude=")
        sb.append(this.altitude)
        sb.append(", geoidOffset=")
        sb.append(this.geoidOffset)
        sb.append(", sigmaLat=")
        sb.append(this.sigmaLat)
        sb.append(", sigmaLon=")
        sb.append(this.sigmaLon)
        sb.append(", sigmaAlt=")
        sb.append(this.sigmaAlt)
        sb.append(")")
        return sb.toString()
    }
}
