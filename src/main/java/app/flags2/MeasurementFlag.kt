/*
 * Defines a key type whose only state is an integer priority, and a companion holding a fixed set
 * of shared instances plus two classpath resource helpers. The key also scans text for URLs.
 * Scanning starts at the characters after a scheme, checks for the two slashes, walks back to find
 * where the scheme begins, and asks ConfigFactory where the link ends. toString returns a custom
 * label only for priority 2.
 */
package app.flags2

import com.google.android.gms.measurement.AppMeasurementReceiver
import androidx.lifecycle.viewmodel.CreationExtras.Key as ExtrasKey
import app.geotagged.Link
import app.geotagged.LinkFactory
import linkify.LinkType
import app.geocaching2.GeocachingUtils
import urls.ConfigFactory
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

/**
 * priority is exposed to Java as a plain field and is the only value toString reads.
 */
class MeasurementFlag(@JvmField val priority: Int) : ExtrasKey<String>, LinkFactory {

    /**
     * The receiver argument is never read, so every key built this way gets priority 28, one above
     * the highest companion instance.
     */
    constructor(receiver: AppMeasurementReceiver) : this(28)

    companion object {

        // These instances are created once when the companion initializes and differ only in
        // priority, which takes the values 1 and 5 through 27.
        @JvmField
        val defaultBooleanFlag = MeasurementFlag(1)
        @JvmField
        val booleanFlag = MeasurementFlag(5)
        @JvmField
        val gbraidCampaignParams = MeasurementFlag(6)
        @JvmField
        val maxErrorEventsPerDay = MeasurementFlag(7)
        @JvmField
        val uploadUrl = MeasurementFlag(8)
        @JvmField
        val monitoringSamplePeriodMillis = MeasurementFlag(9)
        @JvmField
        val sgtmMaxQueuedBatches = MeasurementFlag(10)
        @JvmField
        val sgtmLongQueuingThreshold = MeasurementFlag(11)
        @JvmField
        val realtimeUploadInterval = MeasurementFlag(12)
        @JvmField
        val refreshBlacklistedConfigInterval = MeasurementFlag(13)
        @JvmField
        val maxQueueTime = MeasurementFlag(14)
        @JvmField
        val reconnectMillis = MeasurementFlag(15)
        @JvmField
        val cachedLongFlag = MeasurementFlag(16)
        @JvmField
        val maxEventParameterValueLength = MeasurementFlag(17)
        @JvmField
        val minAdServicesVersion = MeasurementFlag(18)
        @JvmField
        val engagementIntervalMillis = MeasurementFlag(19)
        @JvmField
        val maxBatchSize = MeasurementFlag(20)
        @JvmField
        val maxTriggerRegistrationsPerDay = MeasurementFlag(21)
        @JvmField
        val defaultIntervalFlag = MeasurementFlag(22)
        @JvmField
        val secondaryBooleanFlag = MeasurementFlag(23)
        @JvmField
        val tertiaryBooleanFlag = MeasurementFlag(24)
        @JvmField
        val attributionClient2Flag = MeasurementFlag(25)
        @JvmField
        val triggerUrisHighPriorityFlag = MeasurementFlag(26)
        @JvmField
        val lastBooleanFlag = MeasurementFlag(27)

        /**
         * Loads the resource [iface] and decodes it into an instance of [clazz].
         */
        @JvmStatic
        fun loadResourceObject(iface: String, clazz: Class<*>, cls: ClassLoader?): Any? {
            // A non-null loader takes precedence, and null falls back to the loader that loaded
            // clazz; use closes the stream after decoding, even when decoding throws.
            val resourceAsStream = if (cls != null) {
                cls.getResourceAsStream(iface)
            } else {
                clazz.classLoader.getResourceAsStream(iface)
            }
            resourceAsStream.use { input -> return JsonResources.parser.decode(input, clazz) }
        }

        /**
         * Open and read the text file [path] and return it as a [String].
         */
        @JvmStatic
        fun readResourceText(path: String): String {
            // The path is always resolved through this class's own loader, and the text is decoded
            // as UTF-8 whatever the platform default is.
            val stream = MeasurementFlag::class.java.classLoader.getResourceAsStream(path)
            return BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8)).use { it.readText() }
        }
    }

    /**
     * Finds a URL whose "://" starts at [linkTypes], looking back to [startOffset] for its scheme.
     */
    override fun createLink(linkTypes: Int, startOffset: Int, text: String): Link? {
        val length = text.length
        val limit = linkTypes + 3
        // limit is the first index after the two slashes; requiring it to be below length keeps
        // both index reads in bounds and leaves at least one character after them.
        if (limit >= length || text[linkTypes + 1] != '/' || text[linkTypes + 2] != '/') return null
        var ch: Char
        var schemeEnd: Int
        var colonPlace: Int
        schemeEnd = -1
        colonPlace = -1
        // Each letter moves schemeEnd further left, so it ends on the leftmost letter. Digits
        // record colonPlace in the same way, '+', '-' and '.' are passed over, and any other
        // character stops the scan, as does reaching startOffset.
        for (i in linkTypes - 1 downTo startOffset) {
            ch = text[i]
            if (ch in 'A'..'Z' || ch in 'a'..'z') {
                schemeEnd = i
            } else if (ch in '0'..'9') {
                colonPlace = i
            } else if (ch == '+' || ch == '-' || ch == '.') {
                continue
            } else {
                break
            }
        }
        if (schemeEnd > 0 && schemeEnd - 1 == colonPlace) {
            // A scheme that directly follows a digit is not accepted
            schemeEnd = -1
        }
        if (schemeEnd == -1) {
            return null
        }
        // The search starts just past "//"; -1 means no link, otherwise the increment places the
        // Link's end one past the returned index.
        var linkEnd = ConfigFactory.findLinkEnd(limit, text)
        return if (linkEnd == -1) {
            null
        } else Link(LinkType.URL, schemeEnd, ++linkEnd)
    }

    override fun toString(): String {
        // No companion instance or secondary-constructor key has priority 2. For a key that does,
        // a hashCode of 255 gives "CreationExtras.Key@ff<String>", and a negative hash keeps its
        // minus sign in the hex.
        return if (priority != 2) {
            super.toString()
        } else {
            val hashCode = hashCode()
            val hexString = hashCode.toString(16)
            "CreationExtras.Key@$hexString<${String::class.java.simpleName}>"
        }
    }

}
