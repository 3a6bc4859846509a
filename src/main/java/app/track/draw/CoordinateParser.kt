/*
 * Turns text that holds a latitude and a longitude, each written as colon-separated degrees,
 * minutes and seconds with a hemisphere letter, into a Location, or returns null when no such pair
 * is found.
 */
package app.track.draw

import app.convert.LooseValueParser
import locus.api.objects.extra.Location
import java.util.Locale
import java.util.regex.MatchResult
import java.util.regex.Matcher
import java.util.regex.Pattern

object CoordinateParser {

    /**
     * Groups: 1 is the latitude with 1 to 2 degree digits, 2 its hemisphere character, 3 the
     * longitude with 1 to 3 degree digits, 4 its hemisphere; at least one whitespace must follow
     * the first hemisphere character.
     */
    @JvmField
    val coordinatePattern: Pattern =
        Pattern.compile("(\\d{1,2}:\\d{2}:\\d{2}\\.?\\d*)\\s*(\\D)\\s+(\\d{1,3}:\\d{2}:\\d{2}\\.?\\d*)\\s*(\\D)")

    fun parseDegrees(hhmmsss: String?): Double {
        if (hhmmsss != null) {
            val length: Int = hhmmsss.length
            if (length != 0) {
                val parts: List<*> = hhmmsss.split(*charArrayOf(':'))
                // Sums degrees, minutes/60 and seconds/3600, so "50:30:36" gives 50 + 0.5 + 0.01 =
                // 50.51; it expects three colon-separated parts, as the pattern supplies.
                return LooseValueParser.parseDoubleOrZero(parts[0]) + LooseValueParser.parseDoubleOrZero(
                    parts[1]
                ) / 60.0 + LooseValueParser.parseDoubleOrZero(
                    parts[2]
                ) / 3600.0
            }
        }
        return 0.0
    }

    fun parseLocation(text: String): Location? {
        // Uppercasing with Locale.ROOT lets lowercase n or e still match without locale-specific
        // case mapping; find() accepts a match anywhere in the text.
        var matcher: Matcher =
            coordinatePattern.matcher(text.uppercase(Locale.ROOT).trim().toString())
        var found: Boolean = false
        if (matcher.find()) {
            found = true
        }
        if (!found) {
            return null
        }
        val matchResult: MatchResult = matcher.toMatchResult()
        val location: Location = Location()
        // Only N counts as positive latitude and only E as positive longitude; any other
        // hemisphere character, such as S or W, makes the value negative.
        val lat = parseDegrees(matchResult.group(1)) * (if (matchResult.group(2) == "N") 1.0 else -1.0)
        location.latitude = lat
        val lon = parseDegrees(matchResult.group(3)) * (if (matchResult.group(4) == "E") 1.0 else -1.0)
        location.longitude = lon
        return location
    }
}
