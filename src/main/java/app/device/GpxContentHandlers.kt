package app.device

import app.convert.parseDoubleOrZero
import app.convert.parseFloatOrZero
import app.geo.intent.PointUtils
import app.track2.ElmeVio
import app.xml.XmlElementHandler
import app.xml.XmlReader
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.styles.LineStyle
import waypoints.DependencyContainer

/**
 * The walk over a GPX document's top level (GpxDocumentParser.parseFileContent).
 *
 * From its caller and the parser's helpers, with the GPX 1.1 layout: each `wpt` is read into a
 * new point ([DependencyContainer] without a track) and handed to the import; each `trk` and `rte`
 * starts a track in its parse state (1 and 2), which [GpxTrackContentHandler] reads. Other
 * top-level content (metadata, extensions) is passed over.
 */
class GpxRootHandler(private val parser: GpxDocumentParser) : XmlElementHandler {

    override fun onStartTag(reader: XmlReader, tagName: String): Boolean {
        val tag = parser.replaceAppPrefix(tagName)
        when {
            tag.equals("wpt", true) -> {
                val loc = Location()
                loc.y(reader.getAttribute("lat", false).parseDoubleOrZero())
                loc.A(reader.getAttribute("lon", false).parseDoubleOrZero())
                val point = Point("", loc).apply {
                    PointUtils.applyLocation(this, loc, true, false)
                    c = 0
                }
                reader.parseElements(DependencyContainer(parser, point, null, ArrayList(), tag, null))
            }
            tag.equals("trk", true) -> parser.setState(STATE_TRACK)
            tag.equals("rte", true) -> parser.setState(STATE_ROUTE)
        }
        return true
    }

    override fun onEndTag(reader: XmlReader, tagName: String): Boolean = true

    companion object {
        const val STATE_TRACK = 1
        const val STATE_ROUTE = 2
    }
}

/**
 * The content of one GPX `trk` or `rte` element, read into [data] (GpxDocumentParser.setState).
 *
 * From its caller and the parser's helpers: name, description, comment and links go to the track;
 * each `trkpt` and `rtept` is read by [GpxDocumentParser.parseWaypoint]; the first point of each
 * `trkseg` after the first one is marked as a segment start (as ElmeVio.refreshStats2 marks a point
 * once it is added); the `gpx_style:line` extension's color and opacity set
 * the track's line color ([GpxDocumentParser.getOrCreateStyle]). At the element's end tag the track
 * goes to the import, the parse state returns to the previous one and the walk stops.
 */
class GpxTrackContentHandler(
    private val data: ElmeVio,
    private val parser: GpxDocumentParser,
) : XmlElementHandler {

    private var lineColor: Int? = null
    private var segmentStart = false
    private var lineOpacity: Float? = null

    override fun onStartTag(reader: XmlReader, tagName: String): Boolean {
        val tag = parser.replaceAppPrefix(tagName)
        val track = data.track
        when {
            tag.equals("name", true) -> track.q(reader.readText().trim())
            tag.equals("desc", true) -> track.a(30, reader.getInnerXml("desc"))
            tag.equals("cmt", true) -> track.a(31, reader.readText().trim())
            tag.equals("link", true) -> GpxDocumentParser.parseLink(reader, track, parser.dpp)
            tag.equals("trkseg", true) -> segmentStart = track.G0.isNotEmpty()
            tag.equals("trkpt", true) -> {
                val count = track.G0.size
                parser.parseWaypoint(reader, PointKind.TRKPT, data, tag)
                if (segmentStart && track.G0.size > count) {
                    data.markLastPoint()
                    segmentStart = false
                }
            }
            tag.equals("rtept", true) -> parser.parseWaypoint(reader, PointKind.RTEPT, data, tag)
            tag.equals("color", true) -> lineColor = parseRgb(reader.readText().trim())
            tag.equals("opacity", true) -> lineOpacity = reader.readText().parseFloatOrZero()
        }
        return true
    }

    override fun onEndTag(reader: XmlReader, tagName: String): Boolean {
        val tag = parser.replaceAppPrefix(tagName)
        if (tag.equals("line", true)) {
            applyLineColor()
            return true
        }
        if (!tag.equals("trk", true) && !tag.equals("rte", true)) {
            return true
        }
        parser.sink.addTrackImport2(data.track, parser.dpp)
        parser.state = parser.previousState
        return false
    }

    private fun applyLineColor() {
        val rgb = lineColor ?: return
        val opacity = lineOpacity
        val alpha = if (opacity == null) 0xFF else (opacity.coerceIn(0f, 1f) * 255).toInt()
        val style = GpxDocumentParser.getOrCreateStyle(data)
        val width = style.lineStyle?.Y ?: LineStyle().Y
        style.f(width, (alpha shl 24) or (rgb and 0xFFFFFF))
        lineColor = null
        lineOpacity = null
    }

    /** A gpx_style color, "RRGGBB" in hex; null for any other text. */
    private fun parseRgb(text: String): Int? =
        if (text.length == 6) text.toIntOrNull(16) else null
}
