package app.parsing

import app.track.draw.ArcSegment
import app.track.draw.CircleSegment
import app.track.draw.CoordinateParser
import app.track.draw.LineSegment
import app.track.draw.TrackKind
import app.track.draw.TrackStyle
import com.dradenia.kmp.logger.logW
import kotlin.jvm.internal.Ref
import locus.api.objects.extra.Location
import java.util.Locale

/**
 * Line readers chosen by [kind], handed to FileScanner.scanFile one line at a time.
 *
 * Kind 4 (FileImporter, OpenAir airspaces): [lineNumber] counts the lines read, [current] holds the
 * TrackStyle being filled (null while the last "AC" class is unknown), [shapes] receives one
 * TrackStyle per "AC" record, [clockwise] is the arc direction ("V D=", clockwise by default) and
 * [center] the arc and circle center ("V X=").
 */
class OpenAirLineReader(
    private val lineNumber: Ref.IntRef,
    private val current: Ref.ObjectRef<Any?>,
    private val shapes: ArrayList<TrackStyle>,
    private val clockwise: Ref.BooleanRef,
    private val center: Ref.ObjectRef<Any?>,
    private val kind: Int
) : (String) -> Unit {

    override fun invoke(line: String) {
        when (kind) {
            4 -> readOpenAirLine(line)
            else -> throw IllegalArgumentException("OpenAirLineReader: unknown kind $kind")
        }
    }

    private fun readOpenAirLine(rawLine: String) {
        lineNumber.element++
        val line = rawLine.trim()
        // empty lines and "*" comments
        if (line.isEmpty() || line.startsWith("*")) {
            return
        }
        val space = line.indexOf(' ')
        val command = (if (space < 0) line else line.substring(0, space)).uppercase(Locale.ROOT)
        val value = if (space < 0) "" else line.substring(space + 1).trim()

        if (command == "AC") {
            // a new airspace; arc settings do not carry over from the previous one
            clockwise.element = true
            center.element = null
            val trackKind = airspaceKind(value)
            if (trackKind == null) {
                logW { "OpenAir line ${lineNumber.element}: unsupported class '$value'" }
                current.element = null
                return
            }
            val shape = TrackStyle(trackKind)
            shapes.add(shape)
            current.element = shape
            return
        }

        val shape = current.element as TrackStyle? ?: return
        when (command) {
            "AN" -> {
                shape.label = value
                // FIR/FIS (class G) and TMZ (class E) styles depend on the label
                shape.applyStyleDefaults()
            }
            // floor and ceiling, shown as "floor to ceiling" by TrackStyle.updateSummary
            "AL" -> shape.fromName = value
            "AH" -> shape.subtitle = value
            "V" -> readVariable(value)
            "DP" -> {
                val loc = parseLocation(value) ?: return
                shape.segments.add(LineSegment(loc))
                shape.lineMode = 2
            }
            "DC" -> {
                val loc = center.element as Location? ?: return missingCenter()
                val radius = nauticalMiles(value) ?: return invalidLine()
                shape.segments.add(CircleSegment(Location(loc), radius))
                // a circle is drawn by itself and adds nothing to the path
                if (shape.lineMode == -1) {
                    shape.lineMode = 1
                }
            }
            "DA" -> {
                // DA radius, start angle, end angle
                val loc = center.element as Location? ?: return missingCenter()
                val parts = value.split(',').map { it.trim().toDoubleOrNull() }
                if (parts.size < 3 || parts.any { it == null }) {
                    return invalidLine()
                }
                addArc(shape, loc, parts[0]!! * METERS_PER_NM, parts[1]!!, parts[2]!!)
            }
            "DB" -> {
                // DB start point, end point
                val loc = center.element as Location? ?: return missingCenter()
                val ends = value.split(',')
                if (ends.size < 2) {
                    return invalidLine()
                }
                val start = parseLocation(ends[0]) ?: return
                val end = parseLocation(ends[1]) ?: return
                addArc(shape, loc, loc.distanceTo(start).toDouble(),
                    loc.bearingTo(start).toDouble(), loc.bearingTo(end).toDouble())
            }
            // other records (SP, SB, AT, DY, ...) are not drawn
        }
    }

    private fun readVariable(value: String) {
        val eq = value.indexOf('=')
        if (eq < 0) {
            return invalidLine()
        }
        val name = value.substring(0, eq).trim().uppercase(Locale.ROOT)
        val arg = value.substring(eq + 1).trim()
        when (name) {
            "X" -> center.element = parseLocation(arg)
            "D" -> clockwise.element = !arg.startsWith("-")
        }
    }

    /**
     * Adds an arc around [loc] from bearing [from] to bearing [to] (degrees, 0 = north). Path
     * angles start at east, so they are the bearings turned back by 90 degrees.
     */
    private fun addArc(shape: TrackStyle, loc: Location, radius: Double, from: Double, to: Double) {
        val start = ArcSegment.normalizeAngle(((from - 90.0) % 360.0).toFloat())
        var sweep = ((to - from) % 360.0).toFloat()
        if (clockwise.element) {
            if (sweep <= 0f) sweep += 360f
        } else {
            if (sweep >= 0f) sweep -= 360f
        }
        val arc = ArcSegment()
        arc.location = Location(loc)
        arc.radius = radius.toFloat()
        arc.startAngle = start
        arc.sweepAngle = sweep
        shape.segments.add(arc)
        shape.lineMode = 2
    }

    private fun parseLocation(text: String): Location? {
        val loc = CoordinateParser.parseLocation(text)
        if (loc == null) {
            invalidLine()
        }
        return loc
    }

    private fun nauticalMiles(text: String): Double? =
        text.trim().toDoubleOrNull()?.let { it * METERS_PER_NM }

    private fun missingCenter() {
        logW { "OpenAir line ${lineNumber.element}: no center (V X=) before this arc or circle" }
    }

    private fun invalidLine() {
        logW { "OpenAir line ${lineNumber.element}: invalid record" }
    }

    private fun airspaceKind(cls: String): TrackKind? =
        when (cls.trim().uppercase(Locale.ROOT)) {
            "R" -> TrackKind.RESTRICTED
            "Q" -> TrackKind.DANGER
            "P" -> TrackKind.PROHIBITED
            "CTR" -> TrackKind.CONTROL_ZONE
            "A" -> TrackKind.CLASS_A
            "G" -> TrackKind.CLASS_G
            "B" -> TrackKind.CLASS_B
            "C" -> TrackKind.CLASS_C
            "D" -> TrackKind.CLASS_D
            "F" -> TrackKind.CLASS_F
            "E" -> TrackKind.CLASS_E
            "RMZ" -> TrackKind.RADIO_MANDATORY_ZONE
            "W" -> TrackKind.WAVE_WINDOW
            "GP" -> TrackKind.GLIDER_PROHIBITED
            "TMZ" -> TrackKind.TRANSPONDER_MANDATORY_ZONE
            else -> null
        }

    private companion object {
        /** one nautical mile, the OpenAir unit of DC and DA radii */
        const val METERS_PER_NM = 1852.0
    }
}
