package app.coords2

import com.dradenia.kmp.logger.logW

object CoordinateParser {

    // Numbers are grouped:
    // 1: latitude hemisphere prefix
    // 2: latitude
    // 3: latitude hemisphere suffix
    // 4: longitude hemisphere prefix
    // 5: longitude
    // 6: longitude hemisphere suffix
    // 8: altitude (can be empty)
    val DECIMAL_PATTERN = "([NS])?\\s*([+-]?\\d+.\\d+)\\s*[°]?\\s*([NS])?[,\\s]+([EW])?\\s*([+-]?\\d+.\\d+)\\s*[°]?\\s*([EW])?([,?\\s]+(\\d+([.,]\\d+)*)?\\s*[Mm])?".toRegex()

    /**
     * Groups: 1 and 4 are the latitude hemisphere, 2 degrees and 3 decimal minutes; 5 and 8 are
     * the longitude hemisphere, 6 degrees and 7 minutes; 10 is the altitude. The unescaped '.'
     * accepts any separator, so "50,5" matches and the comma becomes '.' when parsed.
     */
    val DMS_PATTERN = "([NS])?\\s*(\\d+)[°\\s]+(\\d+.\\d+)[\']?([NS])?[,\\s]+([EW])?\\s*(\\d+)[°\\s]+(\\d+.\\d+)[\']?([EW])?([,?\\s]+(\\d+([.,]\\d+)*)?\\s*[Mm])?".toRegex()

    /**
     * Groups: 1 and 5 are the latitude hemisphere, 2 to 4 its degrees, minutes and seconds; 6 and
     * 10 are the longitude hemisphere, 7 to 9 its parts; 12 is the altitude. Seconds end with ' or
     * " once or twice.
     */
    val DMS_SECONDS_PATTERN = "([NS])?\\s*(\\d+)°\\s*(\\d+)'\\s*(\\d+.?\\d*)['\"]{1,2}\\s*([NS])?\\s*[,]?\\s*([EW])?\\s*(\\d+)°\\s*(\\d+)'\\s*(\\d+.?\\d*)['\"]{1,2}\\s*([EW])?([,?\\s]+(\\d+([.,]\\d+)*)?\\s*[Mm])?".toRegex()

    /**
     * Parse text with coordinates in decimal degrees.
     */
    fun parseDecimalDegrees(text: String): Coordinate? {
        // match text
        val mr = DECIMAL_PATTERN.find(text)
        // find() takes the first match anywhere in the text, so text around the coordinates is
        // ignored.
        if (mr != null) {
            // get right numbers
            var lat = mr.groups[2]?.value.toDoubleOrDefault()
            if (mr.groups[1]?.value.equals("S", ignoreCase = true)) {
                lat *= -1.0
            }
            if (mr.groups[3]?.value.equals("S", ignoreCase = true)) {
                lat *= -1.0
            }
            var lon = mr.groups[5]?.value.toDoubleOrDefault()
            if (mr.groups[4]?.value.equals("W", ignoreCase = true)) {
                lon *= -1.0
            }
            if (mr.groups[6]?.value.equals("W", ignoreCase = true)) {
                lon *= -1.0
            }

            // check output coordinates
            if (isValidLonLat(lon, lat)) {
                val coord = Coordinate(lon, lat)
                // Without a trailing "m" clause the altitude is left as the constructor set it;
                // "12,5 m" gives 12.5.
                mr.groups[8]?.let {
                    coord.altitude = it.value.toDoubleOrDefault()
                }
                return coord
            } else {
                logW("parseCoords01($text), text 'matched', " +
                        "but result is invalid (lon = $lon, lat = $lat)")
            }
        }

        return null
    }

    /**
     * Parse text with coordinates in degrees and decimal minutes.
     */
    fun parseDegreesMinutes(text: String): Coordinate? {
        // match text
        val mr = DMS_PATTERN.find(text)
        if (mr != null) {
            // prepare numbers
            var lonMulti = 1.0
            // The prefix letter is checked first, and at most one hemisphere letter changes the
            // sign.
            var latMulti = when {
                mr.groups[1]?.value.equals("S", ignoreCase = true) -> {
                    -1.0
                }
                mr.groups[4]?.value.equals("S", ignoreCase = true) -> {
                    -1.0
                }
                else -> {
                    1.0
                }
            }
            var lat = mr.groups[2]?.value.toDoubleOrDefault()
            // For example, "50 05.5" gives 50 + 5.5 / 60 = 50.0917.
            lat += mr.groups[3]?.value.toDoubleOrDefault() / 60.0
            lat *= latMulti

            lonMulti = when {
                mr.groups[5]?.value.equals("W", ignoreCase = true) -> {
                    -1.0
                }
                mr.groups[8]?.value.equals("W", ignoreCase = true) -> {
                    -1.0
                }
                else -> {
                    1.0
                }
            }
            var lon = mr.groups[6]?.value.toDoubleOrDefault()
            lon += mr.groups[7]?.value.toDoubleOrDefault() / 60.0
            lon *= lonMulti

            // check output coordinates
            if (isValidLonLat(lon, lat)) {
                val coord = Coordinate(lon, lat)
                mr.groups[10]?.let {
                    // Here an unparseable altitude becomes NaN instead of Double.MAX_VALUE.
                    coord.altitude = it.value.toDoubleOrDefault(Double.NaN)
                }
                return coord
            } else {
                logW("parseCoords02($text), text 'matched', " +
                        "but result is invalid (lon = $lon, lat = $lat)")
            }
        }

        return null
    }

    /**
     * Parse text with coordinates in degrees, minutes and seconds.
     */
    fun parseDegreesMinutesSeconds(text: String): Coordinate? {
        // match text
        val mr = DMS_SECONDS_PATTERN.find(text)
        if (mr != null) {
            // get right numbers
            var lat = mr.groups[2]?.value.toDoubleOrDefault()
            lat += mr.groups[3]?.value.toDoubleOrDefault() / 60.0
            // For example, 50°5'30" gives 50 + 5/60 + 30/3600 = 50.0917.
            lat += mr.groups[4]?.value.toDoubleOrDefault() / 3600.0
            if (mr.groups[1]?.value.equals("S", ignoreCase = true)) {
                lat *= -1.0
            } else if (mr.groups[5]?.value.equals("S", ignoreCase = true)) {
                lat *= -1.0
            }
            var lon = mr.groups[7]?.value.toDoubleOrDefault()
            lon += mr.groups[8]?.value.toDoubleOrDefault() / 60.0
            lon += mr.groups[9]?.value.toDoubleOrDefault() / 3600.0
            if (mr.groups[6]?.value.equals("W", ignoreCase = true)) {
                lon *= -1.0
            } else if (mr.groups[10]?.value.equals("W", ignoreCase = true)) {
                lon *= -1.0
            }
            // Built before validation so that the warning below can print it.
            val coord = Coordinate(lon, lat)
            mr.groups[12]?.let {
                coord.altitude = it.value.toDoubleOrDefault()
            }

            // check output coordinates
            if (isValidLonLat(lon, lat)) {
                return coord
            } else {
                logW("parseCoords03($text), text 'matched', " +
                        "but result is invalid ($coord)")
            }
        }

        return null
    }

    /**
     * Helper function - check if both given coordinates are valid, according to our rules.
     * @param lon given longitude.
     * @param lat given latitude.
     * @return <code>true</code> if both coordinates are within valid range.
     */
    fun isValidLonLat(lon: Double?, lat: Double?): Boolean {
        // A group that failed to parse yields Double.MAX_VALUE, which fails the range checks; NaN
        // and infinity fail as well.
        return lon != null && lat != null
                && Math.abs(lon) <= Double.MAX_VALUE && Math.abs(lat) <= Double.MAX_VALUE
                && -180.0 <= lon && lon <= 180.0
                && -90.0 <= lat && lat <= 90.0
    }

    /**
     * Helper extension function of <code>Any</code> object. Solve problem with
     * different decimal separator, use always '.' instead of ','. Returns <code>default</code>
     * if the value is null, blank or cannot be parsed.
     * @return parsed double value or <code>default</code>.
     */
    fun Any?.toDoubleOrDefault(default: Double = Double.MAX_VALUE): Double {
        // A non-String value is parsed from toString(), and any parse exception gives default.
        // Trimming drops spaces and control characters, while the BOM is above ' ' and is removed
        // separately. Every comma becomes '.', so "1,234.5" fails and gives default.
        return try {
            when (this) {
                null -> null
                is String -> {
                    if (isBlank()) null else this
                }
                else -> {
                    this.toString()
                }
            }?.trim { it <= ' ' }?.replace(",", ".")
                    // replace chars like byte order mark
                    ?.replace("\uFEFF", "")
                    ?.toDouble()
        } catch (e: Exception) {
            null
        } ?: default
    }

}
