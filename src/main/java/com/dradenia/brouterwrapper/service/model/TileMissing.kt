/*
 * Builds a status 500 tile error and, at construction, pulls the missing tile name from
 * lorlevikMessage, or null if none matches.
 */
package com.dradenia.brouterwrapper.service.model

import java.util.regex.Pattern

/**
 * Gives status 500 and repeats lorlevikMessage in the message text.
 */
data class TileMissing(
        val errorCode: Int,
        val message: String,
        override val lorlevikMessage: String
) : GeoJsonResponse("$errorCode, $message" + ", lorlevik: " + lorlevikMessage, 500, lorlevikMessage) {

    val tileMissing: String?

    init {
        tileMissing = parseTile(this.lorlevikMessage)
    }

    private fun parseTile(fullMessage: String): String? {
        // For "E5_N45.rd5 missing" this yields "E5_N45"; the greedy leading .* makes the last such
        // name win.
        val matcher = Pattern.compile(".*([EW]\\d+_[NS]\\d+).rd5.*").matcher(fullMessage)
        if (matcher.matches()) {
            return matcher.group(1)
        }
        return null
    }
}
