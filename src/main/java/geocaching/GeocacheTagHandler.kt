package geocaching

import app.convert.parseFloatOrZero
import app.convert.parseIntOr
import app.convert.parseLongOrZero
import app.device.GpxDocumentParser
import app.logs.LogTypes
import app.maps.PointGeocache
import app.xml.XmlElementHandler
import app.xml.XmlReader
import locus.api.objects.geocaching.GeocachingData
import locus.api.objects.geocaching.GeocachingLog

/**
 * Reads the children of one `groundspeak:cache` element of a GPX waypoint into [data]
 * (GpxDocumentParser.parseGeocacheData, which registers the groundspeak prefix, so tags come by
 * their local names) and stops the walk at the element's end tag.
 *
 * From its caller and the Groundspeak GPX extension's tags, into GeocachingData's documented
 * fields: name, placed_by, owner, type and container (by the names GpxWriter writes), difficulty,
 * terrain, country, state, the short and long description (with their `html` attribute) and the
 * encoded hints. Each `log` of the logs list goes into the data's logs (its id, date, type by the
 * names GpxWriter writes, finder with the finder's found count, and text); its inner tags are not
 * taken for the cache's. The other nested lists (travelbugs, attributes) are passed over whole. [code] is the waypoint's name,
 * the cache code. [kind] is the caller's fixed 6; nothing here reads it.
 */
class GeocacheTagHandler(
    @Suppress("unused") private val parser: GpxDocumentParser,
    private val data: GeocachingData,
    private val pointGeocache: PointGeocache,
    private val code: String,
    @Suppress("unused") private val kind: Int,
) : XmlElementHandler {

    private var skipUntil: String? = null
    private var log: GeocachingLog? = null
    private var shortDesc = ""
    private var longDesc = ""
    private var shortHtml = false
    private var longHtml = false

    override fun onOpen() {
        if (!data.e()) {
            data.b = code
        }
        pointGeocache.point.H0 = data
    }

    override fun onStartTag(reader: XmlReader, tagName: String): Boolean {
        if (skipUntil != null) {
            return true
        }
        val current = log
        if (current != null) {
            when (tagName.lowercase()) {
                "date" -> current.c = GpxDocumentParser.parseTime(reader.readText().trim())
                "type" -> logTypeId(reader.readText().trim())?.let { current.b = it }
                "finder" -> {
                    current.f = parseIntOr(0, reader.getAttribute("cpTotalFound", false))
                    current.d = reader.readText().trim()
                }
                "text" -> current.X = reader.readText().trim()
            }
            return true
        }
        when (tagName.lowercase()) {
            "log" -> log = GeocachingLog().also { it.a = reader.getAttribute("id", false).parseLongOrZero() }
            "travelbugs", "attributes" -> skipUntil = tagName
            "name" -> data.f = reader.readText().trim()
            "placed_by" -> data.X = reader.readText().trim()
            "owner" -> data.Y = reader.readText().trim()
            "type" -> typeId(reader.readText().trim())?.let { data.G0 = it }
            "container" -> containerId(reader.readText().trim())?.let { data.H0 = it }
            "difficulty" -> data.I0 = reader.readText().parseFloatOrZero()
            "terrain" -> data.J0 = reader.readText().parseFloatOrZero()
            "country" -> data.K0 = reader.readText().trim()
            "state" -> data.L0 = reader.readText().trim()
            "encoded_hints" -> data.O0 = reader.readText().trim()
            "short_description" -> {
                shortHtml = reader.getAttribute("html", false).toBoolean()
                shortDesc = reader.readText()
            }
            "long_description" -> {
                longHtml = reader.getAttribute("html", false).toBoolean()
                longDesc = reader.readText()
            }
        }
        return true
    }

    override fun onEndTag(reader: XmlReader, tagName: String): Boolean {
        val skipped = skipUntil
        if (skipped != null) {
            if (tagName.equals(skipped, true)) {
                skipUntil = null
            }
            return true
        }
        val current = log
        if (current != null) {
            if (tagName.equals("log", true)) {
                data.Q0.add(current)
                log = null
            }
            return true
        }
        if (!tagName.equals("cache", true)) {
            return true
        }
        data.j(shortDesc, longDesc, shortHtml, longHtml)
        return false
    }

    companion object {

        /** Type names as GpxWriter writes them (ids 0-22), with the other spellings GPX files use. */
        private val TYPE_NAMES = arrayOf(
            "Traditional Cache", "Multi-Cache", "Unknown Cache", "Virtual Cache", "EarthCache",
            "Project APE Cache", "Letterbox", "Wherigo Cache", "Event Cache", "Mega-Event Cache",
            "Cache In Trash Out Event", "GPS Adventure", "Webcam Cache", "Location-less", "Benchmark",
            "Maze Exhibit", "Waymark", "Groundspeak", "L&F Event", "L&F Celebration",
            "Giga-Event Cache", "Lab Cache", "HQ Block Party",
        )
        private val TYPE_ALIASES = mapOf(
            "mystery cache" to 2, "mystery/puzzle cache" to 2,
            "project a.p.e. cache" to 5, "letterbox hybrid" to 6, "wherigo" to 7,
            "locationless (reverse) cache" to 13,
        )

        /** The type id of a groundspeak:type name; null for a name no id stands for. */
        fun typeId(name: String): Int? {
            val index = TYPE_NAMES.indexOfFirst { it.equals(name, true) }
            return if (index >= 0) index else TYPE_ALIASES[name.lowercase()]
        }

        /** The log type id of a groundspeak:type name of a log, as GpxWriter writes them; null for another name. */
        fun logTypeId(name: String): Int? =
            LogTypes.typeNames.entries.firstOrNull { it.value.equals(name, true) }?.key

        /** The container id of a groundspeak:container name, as GeocachingData.b() names them; null for another name. */
        fun containerId(name: String): Int? {
            val probe = GeocachingData()
            for (id in 0..7) {
                probe.H0 = id
                if (probe.b().equals(name, true)) {
                    return id
                }
            }
            return null
        }
    }
}
