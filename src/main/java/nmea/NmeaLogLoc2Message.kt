/*
 * Holds one LOC2 locator log entry as an immutable NmeaMessage with value semantics. equals and
 * hashCode cover all eleven constructor fields in the same order, and toString prints them in that
 * order. Two instances built from equal field values are therefore interchangeable as map keys or
 * set members.
 */
package nmea

import app.nmea.NmeaMessage

class NmeaLogLoc2Message(
    val logNumber: Long,
    val locatorSerialNum: String,
    val locatorFrequency: Int,
    val measuredDistance: Float,
    val measuredCurrent: Float,
    val vectorOffset: Float,
    val locateView: Int,
    val signalDirection: Int,
    val locateMode: Int,
    val gain: Int,
    val distanceFromLastLog: Float
) : NmeaMessage() {
    /**
     * Returns false at the first differing field, with fields checked in constructor order.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is NmeaLogLoc2Message) {
            false
        } else if (this.logNumber != other.logNumber) {
            false
        } else if (this.locatorSerialNum != other.locatorSerialNum) {
            false
        } else if (this.locatorFrequency != other.locatorFrequency) {
            false
        } else if (this.measuredDistance.compareTo(other.measuredDistance) != 0) {
            false
        } else if (this.measuredCurrent.compareTo(other.measuredCurrent) != 0) {
            false
        } else if (this.vectorOffset.compareTo(other.vectorOffset) != 0) {
            false
        } else if (this.locateView != other.locateView) {
            false
        } else if (this.signalDirection != other.signalDirection) {
            false
        } else if (this.locateMode != other.locateMode) {
            false
        } else if (this.gain != other.gain) {
            false
        } else {
            this.distanceFromLastLog.compareTo(other.distanceFromLastLog) == 0
        }
    }

    /**
     * Combines fields in the same order as equals, as h = h*31 + field.hashCode(), wrapping on Int
     * overflow. For example, logNumber 1 and an empty serial give 1*31 + 0 = 31 before the next
     * field is added.
     */
    override fun hashCode(): Int {
        var hash = this.logNumber.hashCode()
        hash = hash * 31 + this.locatorSerialNum.hashCode()
        hash = hash * 31 + this.locatorFrequency.hashCode()
        hash = hash * 31 + this.measuredDistance.hashCode()
        hash = hash * 31 + this.measuredCurrent.hashCode()
        hash = hash * 31 + this.vectorOffset.hashCode()
        hash = hash * 31 + this.locateView.hashCode()
        hash = hash * 31 + this.signalDirection.hashCode()
        hash = hash * 31 + this.locateMode.hashCode()
        hash = hash * 31 + this.gain.hashCode()
        // The final field is added after the last multiply, with the same shape as the earlier
        // steps.
        return this.distanceFromLastLog.hashCode() + (hash * 31)
    }

    override fun toString(): String {
        // Output looks like NmeaMessageLogLoc2(logNumber=..., ...), with each value in constructor
        // order; the serial number prints unquoted.
        val sb = java.lang.StringBuilder("NmeaMessageLogLoc2(logNumber=")
        sb.append(this.logNumber)
        sb.append(", locatorSerialNum=")
        sb.append(this.locatorSerialNum)
        sb.append(", locatorFrequency=")
        sb.append(this.locatorFrequency)
        sb.append(", measuredDistance=")
        sb.append(this.measuredDistance)
        sb.append(", measuredCurrent=")
        sb.append(this.measuredCurrent)
        sb.append(", vectorOffset=")
        sb.append(this.vectorOffset)
        sb.append(", locateView=")
        sb.append(this.locateView)
        sb.append(", signalDirection=")
        sb.append(this.signalDirection)
        sb.append(", locateMode=")
        sb.append(this.locateMode)
        sb.append(", gain=")
        sb.append(this.gain)
        sb.append(", distanceFromLastLog=")
        sb.append(this.distanceFromLastLog)
        sb.append(")")
        return sb.toString()
    }
}
