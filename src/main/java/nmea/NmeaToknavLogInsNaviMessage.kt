/*
 * Holds two strings, onTime and textResult, as an NmeaMessage that is compared, hashed and printed
 * by value.
 */
package nmea

import app.nmea.NmeaMessage

class NmeaToknavLogInsNaviMessage(
    val onTime: String,
    val textResult: String
) : NmeaMessage() {
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is NmeaToknavLogInsNaviMessage) {
            false
        } else if (this.onTime != other.onTime) {
            false
        } else {
            this.textResult == other.textResult
        }
    }

    /**
     * The hash is textResult.hashCode() + 31 * onTime.hashCode(). For example, onTime "a" and
     * textResult "b" give 98 + 97*31 = 3105.
     */
    override fun hashCode(): Int {
        val onTimeHash = this.onTime.hashCode()
        return this.textResult.hashCode() + onTimeHash * 31
    }

    override fun toString(): String {
        val sb = java.lang.StringBuilder("NmeaMessageToknavLogInsNavi(onTime=")
        sb.append(this.onTime)
        sb.append(", textResult=")
        sb.append(this.textResult)
        sb.append(")")
        return sb.toString()
    }
}
