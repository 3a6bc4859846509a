/*
 * Holds one LOC3 locator log entry as an immutable NmeaMessage, with value equality over all
 * thirteen fields, a matching 31-based hash and a readable dump. Compared with the LOC2 record, it
 * adds vectorSeparation and compassAngle and lists signalDirection before locateView. Every method
 * here follows that field order.
 */
package nmea

import app.nmea.NmeaMessage

class NmeaLogLoc3Message(
    val logNumber: Long,
    val locatorSerialNum: String,
    val locatorFrequency: Int,
    val measuredDistance: Float,
    val measuredCurrent: Float,
    val signalDirection: Int,
    val locateView: Int,
    val locateMode: Int,
    val gain: Int,
    val vectorOffset: Float,
    val vectorSeparation: Float,
    val compassAngle: Float,
    val distanceFromLastLog: Float
) : NmeaMessage() {
    /**
     * Returns false at the first field that differs. The integer and string checks use ==, and the
     * Float fields use compareTo.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is NmeaLogLoc3Message) {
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
        } else if (this.signalDirection != other.signalDirection) {
            false
        } else if (this.locateView != other.locateView) {
            false
        } else if (this.locateMode != other.locateMode) {
            false
        } else if (this.gain != other.gain) {
            false
        } else if (this.vectorOffset.compareTo(other.vectorOffset) != 0) {
            false
        } else if (this.vectorSeparation.compareTo(other.vectorSeparation) != 0) {
            false
        } else if (this.compassAngle.compareTo(other.compassAngle) != 0) {
            false
        } else {
            this.distanceFromLastLog.compareTo(other.distanceFromLastLog) == 0
        }
    }

    /**
     * Each field folds in as h = h*31 + field.hashCode(), with Int overflow wrapping. An Int
     * field's hash is its own value, so gain 3 adds exactly 3 at its step.
     */
    override fun hashCode(): Int {
        var hash = this.logNumber.hashCode()
        hash = hash * 31 + this.locatorSerialNum.hashCode()
        hash = hash * 31 + this.locatorFrequency.hashCode()
        hash = hash * 31 + this.measuredDistance.hashCode()
        hash = hash * 31 + this.measuredCurrent.hashCode()
        hash = hash * 31 + this.signalDirection.hashCode()
        hash = hash * 31 + this.locateView.hashCode()
        hash = hash * 31 + this.locateMode.hashCode()
        hash = hash * 31 + this.gain.hashCode()
        hash = hash * 31 + this.vectorOffset.hashCode()
        hash = hash * 31 + this.vectorSeparation.hashCode()
        hash = hash * 31 + this.compassAngle.hashCode()
        // distanceFromLastLog enters after the final multiply, with no further scaling.
        return this.distanceFromLastLog.hashCode() + (hash * 31)
    }

    override fun toString(): String {
        // Prints every field in constructor order inside NmeaMessageLogLoc3( ... ), with Float
        // values in Float.toString form, such as 1.5.
        val sb = java.lang.StringBuilder("NmeaMessageLogLoc3(logNumber=")
        sb.append(this.logNumber)
        sb.append(", locatorSerialNum=")
        sb.append(this.locatorSerialNum)
        sb.append(", locatorFrequency=")
        sb.append(this.locatorFrequency)
        sb.append(", measuredDistance=")
        sb.append(this.measuredDistance)
        sb.append(", measuredCurrent=")
        sb.append(this.measuredCurrent)
        sb.append(", signalDirection=")
        sb.append(this.signalDirection)
        sb.append(", locateView=")
        sb.append(this.locateView)
        sb.append(", locateMode=")
        sb.append(this.locateMode)
        sb.append(", gain=")
        sb.append(this.gain)
        sb.append(", vectorOffset=")
        sb.append(this.vectorOffset)
        sb.append(", vectorSeparation=")
        sb.append(this.vectorSeparation)
        sb.append(", compassAngle=")
        sb.append(this.compassAngle)
        sb.append(", distanceFromLastLog=")
        sb.append(this.distanceFromLastLog)
        sb.append(")")
        return sb.toString()
    }
}
