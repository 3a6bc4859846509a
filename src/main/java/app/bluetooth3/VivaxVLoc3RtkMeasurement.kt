/*
 * Pairs one NmeaLogLoc3Message with one NmeaLogTlt3Message as a single value-compared record.
 */
package app.bluetooth3

import nmea.NmeaLogLoc3Message
import nmea.NmeaLogTlt3Message

data class VivaxVLoc3RtkMeasurement(
    val nmeaLoc3: NmeaLogLoc3Message,
    val nmeaTlt3: NmeaLogTlt3Message
)
