/*
 * Handles the navigation tags of one point while its XML is read. parseTag stores distance, time
 * and street name on point, keeps turn and turn-angle for later, collects prefixed rpt locations
 * and returns true for every tag. parseExtensions turns the kept turn data into a maneuver once
 * the extensions tag is reached. The untyped fields are cast at each use, so point must hold a
 * Point and locations an ArrayList<Location> before parsing starts.
 */
package app.device

import app.convert.LooseValueParser
import geometry.LocationUtils
import locus.api.objects.extra.Location
import locus.api.objects.extra.PointRteAction as d_2
import locus.api.objects.geoData.Point
import app.map.util.LocusUtils
import androidx.compose.animation.core.FloatDecayAnimationSpec
import v1.o_2
import app.xml.XmlElementHandler
import app.xml.XmlReader
import java.util.Locale

class PointNavigator : XmlElementHandler {
    var point: Any? = null
    var turnType: Any? = null
    var turnAngle: Float = 0.0f
    var velocityVector: Any? = null
    var locations: Any? = null

    override fun reset() {
    }

    /**
     * Fills the cached velocity vector with the decay velocity of each dimension at the given time.
     */
    fun integrateVelocity(start: Long, baseVelocity: o_2, acceleration: o_2): o_2 {
        // The first call stores the result of baseVelocity.c() in velocityVector; later calls
        // reuse and overwrite that cached object.
        val velocity = velocityVector as o_2? ?: baseVelocity.c().also { velocityVector = it }
        for (dimension in 0 until velocity.b()) {
            (velocityVector as o_2).e((turnType as FloatDecayAnimationSpec).getVelocityFromNanos(start, baseVelocity.a(dimension), acceleration.a(dimension)), dimension)
        }
        return velocityVector as o_2
    }

    override fun parseTag(reader: XmlReader, tag: String): Boolean {
        val point = point as Point
        if (tag.equals("distance", ignoreCase = true)) {
            val value = reader.readText().toString()
            // Blank text is ignored. Otherwise the text is trimmed, a comma becomes a decimal
            // point and byte order marks are removed, so " 12,5" gives 12.5; text that still
            // cannot be parsed leaves the point unchanged.
            val distance = value.takeIf { !it.isBlank() }
                    ?.trim()
                    ?.replace(",", ".")
                    ?.replace("\uFEFF", "")
                    ?.toFloatOrNull()
            if (distance != null) {
                LocusUtils.setNavBearing(point, distance)
            }
        } else if (tag.equals("time", ignoreCase = true)) {
            point.a(102, reader.readText())
        } else if (tag.equals("turn", ignoreCase = true)) {
            turnType = reader.readText()
        } else if (tag.equals("turn-angle", ignoreCase = true)) {
            turnAngle = LooseValueParser.parseFloatOrZero(reader.readText())
        } else if (tag.equals("street-name", ignoreCase = true)) {
            point.a(109, reader.readText())
        } else if (tag.equals((velocityVector as GpxDocumentParser).gpxExtensionPrefix + ":rpt", ignoreCase = true)) {
            // A lat or lon that cannot be parsed becomes 0, and the location copies point.G0.Y;
            // only locations that pass LocationUtils.isValid are kept.
            val location = Location(LooseValueParser.parseDoubleOrZero(reader.getAttribute("lat", false)),
                            LooseValueParser.parseDoubleOrZero(reader.getAttribute("lon", false)))
            location.Y = point.G0.Y
            if (LocationUtils.isValid(location)) {
                (locations as ArrayList<Location>).add(location)
            }
        }
        return true
    }

    override fun parseExtensions(reader: XmlReader, tag: String): Boolean {
        val point = point as Point
        if (!tag.equals("extensions", ignoreCase = true)) {
            return true
        }
        val angle = turnAngle
        // Only an angle of exactly -1 skips this step. turnAngle starts at 0 and reset() does not
        // change it, so without a turn-angle tag the maneuver is built from 0 or from an earlier
        // value.
        if (angle != -1.0f) {
            LocusUtils.setNavManeuver(point, d_2.k(angle))
        }
        val turn = turnType as String?
        if (turn != null) {
            val exitLoc = turn.lowercase(Locale.getDefault())
            // A turn starting with "exit", in any letter case, replaces the angle maneuver with
            // the number after those four characters; "EXIT3" gives 3, and a missing number gives
            // 0.
            if (exitLoc.startsWith("exit")) {
                LocusUtils.setNavManeuver(point, d_2.o(LooseValueParser.parseIntOr(0, (turnType as String).substring(4))))
            }
        }
        return false
    }
}
