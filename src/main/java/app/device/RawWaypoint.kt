/*
 * Holds one waypoint read from a raw waypoint file and turns it into a Point at its latitude and
 * longitude, named by its description bytes decoded as windows-1252 and trimmed.
 */
package app.device

import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point

/**
 * Point used for raw waypoint file.
 */
internal class RawWaypoint {

    var pointType: Int = 0
    var longitude: Double = 0.toDouble()
    var latitude: Double = 0.toDouble()

    /**
     * Must be assigned before toPoint is called; reading it unset throws, and toPoint does not
     * catch that.
     */
    lateinit var desc: ByteArray

    fun toPoint(): Point? {
        try {
            // create location
            val loc = Location(latitude, longitude)
            val description = String(desc, Charset.forName("windows-1252"))
            return Point(description.trim(), loc)
        } catch (e: UnsupportedEncodingException) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                val logger: ILogger? = Logger.a
                (logger ?: LoggerDefault.a).d(Logger.a(category, null), "convertToPoint()", e)
            }
        }

        return null
    }
}
