package app.device

import app.connectivity.StringUtils
import app.convert.parseDoubleOrZero
import app.convert.parseFloatOrZero
import app.convert.parseIntOr
import app.dispatch6.ActionDispatcher
import app.geo.intent.PointUtils
import app.handlers.MultiTypeHandler
import app.importer.ImportStats
import app.importer2.BaseImporter
import app.locus.intents.IntentApiHelper
import app.locus.util2.DateFormats
import app.map.util.LocusUtils
import app.map.util.setNavManeuver
import app.maps.PointGeocache
import app.net2.HtmlBuilder
import app.platform.StateHolder
import app.track2.ElmeVio
import app.xml.XmlReader
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.kml.KmlParseContext
import geocaching.GeocacheTagHandler
import zc.ListFactory
import app.trackedit.TrackSessions
import java.io.File
import locus.api.objects.extra.GeoDataExtra
import locus.api.objects.extra.Location
import locus.api.objects.extra.AttachType
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.geocaching.GeocachingData
import locus.api.objects.styles.GeoDataStyle
import app.listeners2.Utils
import waypoints.DependencyContainer

/**
 * Importer of GPX files.
 */
class GpxDocumentParser : IntentApiHelper() {

    // current gpx parse state
    @set:JvmName("assignState")
    var state: Int = 0
    var previousState: Int = 0

    // prefixes
    var gpxExtensionPrefix: String = "gpxx"
    var trackpointExtensionPrefix = "gpxtpx"
    var appPrefix = "locus"
    /**
     * Must stay equal to appPrefix plus a colon, because replaceAppPrefix tests against this value
     * but cuts appPrefix.length characters.
     */
    var appPrefixWithColon = "locus:"

    // parser context
    lateinit var dpp: KmlParseContext

    // current import session
    lateinit var sink: BaseImporter

    // help data for parsing
    var lastTrackTime: Long = 0

    // source URL added to created tracks
    var sourceUrl: String? = null

    var htmlBuilder: HtmlBuilder? = null

    override fun getFormat(): FileEncoding {
        return FileEncoding.XML
    }

    /**
     * Read content of the file.
     *
     * @param stats statistics to fill
     * @param path  path to the GPX file
     */
    override fun onResult(stats: ImportStats, path: String) {
        // This pass runs over the whole file separately from parseFileContent, with the kml prefix
        // registered first.
        val parser = XmlReader(File(path))

        try {
            // set namespace
            parser.addPrefix("kml")

            // read data
            parser.parseElements(StateHolder(stats, 26))
        } finally {
            // parsing finished
            parser.closeInput()
        }
    }

    companion object {

        /**
         * Renames the last URL entry of the point. Nothing happens when the point has no extra,
         * the name is empty or no URL entry exists yet, so a urlname read before its url tag is
         * lost.
         */
        fun applyUrlName(name: String, point: Point) {
            // check extension to store data
            if (point.e != null && name.isNotEmpty()) {
                val e: GeoDataExtra = point.e!!
                val list = e.j(AttachType.URL)
                if (list.isNotEmpty()) {
                    val urlExt = list[list.size - 1]
                    val extra: GeoDataExtra = point.e!!

                    // remove existing value that contains the same URL
                    if (urlExt.text.isNotEmpty()) {
                        // Only the first slot in 1200..1299 whose value contains the URL
                        // (case-sensitive) is removed, and then the URL is added again under the
                        // new name.
                        for (i in 1200..1299) {
                            val value = extra.k(i)
                            if (value != null && value.contains(urlExt.text, false)) {
                                extra.a.remove(i)
                                break
                            }
                        }
                    }
                    point.e!!.a(AttachType.URL, name, urlExt.text)
                }
            }
        }

        /**
         * Extract current style from existing track.
         *
         * @param editor existing track
         * @return existing or newly created style
         */
        fun getOrCreateStyle(editor: ElmeVio): GeoDataStyle {
            // check for existing style
            editor.track.f?.let {
                return it
            }

            // create new style
            val track = editor.track
            // The new style gets an empty name and is stored on the track, so later calls return
            // this same instance.
            val style = GeoDataStyle("")
            Utils.copyLineStyle(style)
            track.f = style

            // return current style
            return track.f
        }

        /**
         * Returns true only when the tag was recognised and its text read. On false nothing is
         * consumed, so the caller can still handle the tag. Names are matched ignoring case.
         */
        fun parseLocationField(name: String, parser: XmlReader, location: Location): Boolean {
            // check for well-known extensions
            when {
                // basic
                name.equals("course", true) -> location.q(parser.readText().parseFloatOrZero())
                name.equals("ele", true) -> location.p(parser.readText().parseDoubleOrZero())
                name.equals("hdop", true) -> location.n(parser.readText().parseFloatOrZero())
                // pdop writes the same field as hdop, and only when location.e(13) is null.
                // Otherwise pdop goes to the else branch and returns false unread.
                name.equals("pdop", true) && location.e(13.toByte()) == null -> {
                    location.n(parser.readText().parseFloatOrZero())
                }
                name.equals("vdop", true) -> location.o(parser.readText().parseFloatOrZero())
                name.equals("speed", true) -> {
                    val value = parser.readText().parseFloatOrZero()
                    // Speeds outside [0, 500) are dropped, but the tag still counts as handled.
                    // Text that cannot be parsed becomes 0 and is stored.
                    if (value >= 0.0F && value < 500.0F) {
                        location.F(value)
                    }
                }
                name.equals("time", true) -> location.Y = parseTime(parser.readText())

                // not found
                else -> return false
            }
            return true
        }

        /**
         * Parse one link, used for geocache data import, image, track, etc.
         *
         * @param parser opened parser
         * @param data geo data that gets the link
         * @param config current import context
         */
        fun parseLink(
            parser: XmlReader,
            data: GeoData,
            config: KmlParseContext
        ) {
            // Any failure while reading the link is only logged, and no link is added.
            try {
                // init and fill link data
                val href = parser.getAttribute("href", false) ?: ""
                var lnkType = ""
                var lnkText = ""

                // parse all childs in the tag
                parser.parseEachChild("link") { _, name ->
                    when {
                        // type of link
                        name.equals("type", true) -> {
                            lnkType = parser.readText()
                        }

                        // text of link
                        name.equals("text", true) -> {
                            lnkText = parser.readText()
                        }
                    }
                }

                // add link itself
                addLink(
                    data, href, lnkType, lnkText, config
                )
            } catch (e: Exception) {
                // this should prevent app crash in case of unparsable xml tag
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    val logger: ILogger? = Logger.a
                    (logger ?: LoggerDefault.a).c(
                        Logger.a(category, null),
                        "parseTagLink($parser, $data), problem with loading link",
                        e
                    )
                }
            }
        }

        /** Extensions of picture files that a GPX link without a type names. */
        private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp")

        /**
         * Adds one GPX link (`<link href><text/><type/></link>`) to [data]. From its callers and
         * the GPX 1.1 link type: a picture (its type "image/...", or an href ending in a picture
         * extension) becomes a photo attachment, a relative href taken from the imported file's
         * folder ([config]'s file); any other link becomes a web link named by its text.
         */
        fun addLink(data: GeoData, href: String, type: String, text: String, config: KmlParseContext) {
            if (href.isEmpty()) {
                return
            }
            val label = text.ifEmpty { null }
            val isImage = type.startsWith("image", true) ||
                href.substringAfterLast('.', "").lowercase() in IMAGE_EXTENSIONS
            if (!isImage) {
                LocusUtils.addUrlExtra(data, href, label)
                return
            }
            val folder = config.b?.parentFile
            val uri = when {
                href.contains("://") -> href
                href.startsWith("/") -> File(href).toURI().toString()
                folder != null -> File(folder, href).toURI().toString()
                else -> href
            }
            LocusUtils.addAttachmentPhoto(data, uri, label)
        }

        /**
         * Parse time value used in several tags.
         *
         * @param ts day and time representation
         * @return parsed timestamp
         */
        fun parseTime(ts: String): Long {
            // This exact epoch spelling maps straight to 0. Other spellings of the same instant go
            // through parseDateAutomatic.
            return if (ts == "1970-01-01T00:00:00.000Z") {
                // fixed zero date
                0
            } else {
                DateFormats.parseDate(ts)
            }
        }
    }

    fun replaceAppPrefix(text: String): String {
        // With appPrefix "lx", "lx:icon" becomes "locus:icon". The colon is kept, because only
        // appPrefix.length characters are cut.
        return if (appPrefix == "locus" || !text.startsWith(appPrefixWithColon, true)) {
            text
        } else {
            "locus" + text.substring(appPrefix.length)
        }
    }

    /**
     * Parse waypoint data.
     *
     * @param tag name of checked tag
     * @param parser opened parser
     * @param point imported waypoint
     * @param data destination geocache data
     * @param checkSymForManeuver check comment for manoeuvre direction
     * @return `true` if tag was handled
     */
    fun parseWaypointField(
        tag: String,
        parser: XmlReader,
        point: Point,
        data: GeocachingData?,
        checkSymForManeuver: Boolean
    ): Boolean {

        // check tag
        when {
            // Empty comments are skipped. With checkSymForManeuver, text that maps to a manoeuvre
            // is stored only as the manoeuvre, not as a comment.
            tag.equals("cmt", true) -> {
                // read content
                val text = parser.readText().trim()

                // text should not be empty
                if (text.isEmpty()) {
                    return true
                }

                // check if parsed text contains manoeuvre direction
                if (checkSymForManeuver) {
                    PointRteAction.n(text).also {
                        if (it != PointRteAction.UNDEFINED) {
                            point.setNavManeuver(it)
                            return true
                        }
                    }
                }

                // add comment anyway
                point.a(31, text)
            }

            tag.equals("date_created", true) -> {
                val time = parseTime(parser.readText())
                // Non-positive times, including the fixed zero date, leave c at the 0 set in
                // parseWaypoint.
                if (time > 0) {
                    point.c = time
                }
            }

            tag.equals("desc", true) -> {
                point.a(30, parser.getInnerXml("desc"))
            }

            tag.equals("link", true) -> {
                // Needs dpp, which only parseFileContent assigns. Before that, the lateinit access
                // throws.
                parseLink(parser, point, dpp)
            }

            tag.equals("name", true) -> {
                val text = parser.readText().trim()
                point.q(text)
            }

            // Order matters: geocache found state is checked first, then manoeuvre, and the symbol
            // is used as a name only as the last fallback.
            tag.equals("sym", true) -> {
                // remove surrounding whitespace
                val text = parser.readText().trim()

                // text should not be empty
                if (text.isEmpty()) {
                    return true
                }

                // check for geocache found/not found
                if (text.equals("Geocache Found", true) && data != null) {
                    data.Y0 = true
                    return true
                } else if (text.equals("Geocache", true) && data != null) {
                    data.Y0 = false
                    return true
                }

                // check if parsed text contains manoeuvre direction
                PointRteAction.n(text).also {
                    if (it != PointRteAction.UNDEFINED) {
                        point.setNavManeuver(it)
                        return true
                    }
                }

                // set parsed text if no name exists
                // from its callers: the check reads the parameter (5) that the line below stores
                if (point.b(5).isNullOrEmpty()) {
                    // The symbol becomes the name only while the point has no name yet.
                    point.a(5, text)
                }
            }

            tag.equals("url", true) -> {
                // Added without a name. A following urlname tag renames this entry through
                // applyUrlName.
                LocusUtils.addUrlExtra(point, parser.readText(), null)
            }

            tag.equals("urlname", true) -> {
                applyUrlName(
                    parser.readText(), point
                )
            }

            else -> return false
        }

        // parsed
        return true
    }

    /**
     * Parse all data available for geocaching source.
     *
     * @param parser opened parser
     * @param pointGeocache geocaching data source to fill
     */
    fun parseGeocacheData(
        parser: XmlReader,
        pointGeocache: PointGeocache
    ) {
        // read attributes
        val data = pointGeocache.point
        val gc = data.b
        val g = pointGeocache.geocache
        // A missing or unparsable id becomes 0.
        g.a = parseIntOr(0, parser.getAttribute("id", false)).toLong()
        g.f = gc

        // These flags change only when the attribute is present. toBoolean gives true only for
        // "true", ignoring case.
        parser.getAttribute("available", false)?.let {
            g.c = it.toBoolean()
        }
        parser.getAttribute("archived", false)?.let {
            g.d = it.toBoolean()
        }
        parser.getAttribute("memberonly", false)?.let {
            g.e = it.toBoolean()
        }

        // read all deeper content
        val ns = "groundspeak"
        // The groundspeak prefix is active only for this cache's subtree and is removed
        // afterwards.
        parser.addPrefix(ns)

        // parse all waypoint tags and sub tags
        parser.parseElements(
            GeocacheTagHandler(this, g, pointGeocache, gc, 6)
        )

        // remove added namespace
        if (!ns.isNullOrBlank()) {
            // The removal key needs a trailing colon, so "groundspeak" becomes "groundspeak:".
            val nsStr = if (ns.contains(":")) ns else "$ns:"
            parser.prefixes.remove(nsStr)
        }
    }

    /**
     * Parse single waypoint data.
     *
     * @param parser current parser
     * @param kind kind of parsed point
     * @param elmeVio destination track
     * @param rootTag name of the waypoint tag
     */
    fun parseWaypoint(
        parser: XmlReader,
        kind: PointKind,
        elmeVio: ElmeVio,
        rootTag: String) {

        // create new point
        val loc = Location()
        // Missing or unparsable coordinates become 0.0.
        loc.y(parser.getAttribute("lat", false).parseDoubleOrZero())
        loc.A(parser.getAttribute("lon", false).parseDoubleOrZero())
        val point = Point("", loc).apply {
            PointUtils.applyLocation(this, loc, true, false)
            // The time is cleared, so only a positive date_created sets it.
            c = 0
        }

        // initialize header
        val header = ArrayList<String>()

        // parse all waypoint tags and sub tags
        parser.parseElements(
            DependencyContainer(
                this,
                point,
                kind,
                header,
                rootTag,
                elmeVio
            )
        )
    }

    /**
     * Start parsing of a new track in given state.
     *
     * @param state new parse state
     */
    fun setState(state: Int) {
        // A new track is not started while state is non-zero. The event is logged and the track
        // content is not parsed here.
        if (this.state != 0) {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                val logger: ILogger? = Logger.a
                (logger ?: LoggerDefault.a).c(
                    Logger.a(category, null),
                    "parseTrack(), state error, last:${this.state}, $previousState",
                    null
                )
            }
            return
        }

        // check and backup previous state
        previousState = this.state
        this.state = state

        // create new track
        val track = Track().apply {
            c = 0
        }
        val data = TrackSessions.createTrackSession(track, null)
        // set source URL, if exists
        if (StringUtils.hasText(sourceUrl)) {
            // The source URL is attached only when it has text.
            LocusUtils.addUrlExtra(data.track, sourceUrl!!, null)
        }

        // continue in parsing of track content
        val config = dpp
        // The context must hold an XmlReader, otherwise the cast throws.
        val parser = config.e as XmlReader
        parser.parseElements(GpxTrackContentHandler(data, this))
    }

    /**
     * Core method for GPX file content parsing.
     *
     * @param config    context to be used
     * @param importer  importer started import
     */
    public override fun parseFileContent(
        config: KmlParseContext,
        importer: BaseImporter
    ): String? {

        // reset helper values
        previousState = 0
        // Reset per file, because the same instance can parse several files.
        state = 0

        // set context and importer
        dpp = config
        sink = importer

        // reset some values
        lastTrackTime = 0

        // set prefix
        (dpp.e as XmlReader).addPrefix("gpx_style")

        // go to tracks parsing
        (dpp.e as XmlReader).parseElements(GpxRootHandler(this))
        // Always returns null.
        return null
    }
}
