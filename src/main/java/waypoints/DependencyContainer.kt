package waypoints

import app.device.GpxDocumentParser
import app.device.PointKind
import app.maps.PointGeocache
import app.track2.ElmeVio
import app.xml.XmlElementHandler
import app.xml.XmlReader
import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingData

/**
 * Reads the content of one GPX point element ([rootTag]: trkpt, rtept or wpt) into [point], then
 * hands the point to its track ([elmeVio]), or for a wpt (no track, no kind) to the import, at the
 * element's end tag and stops the walk there.
 *
 * From its caller (GpxDocumentParser.parseWaypoint) and the parser's helpers: location tags go
 * through [GpxDocumentParser.parseLocationField], the other point tags through
 * [GpxDocumentParser.parseWaypointField] (route points read manoeuvres from their comments), and a
 * `groundspeak:cache` element through [GpxDocumentParser.parseGeocacheData]. A track point adds its
 * location to the track; a route point with a name, a comment or a manoeuvre also stands as a
 * waypoint of the route, linked to its location ([ElmeVio.insertPoint]). [header] is handed in
 * empty by the one caller; nothing here reads it.
 */
class DependencyContainer(
    private val parser: GpxDocumentParser,
    private val point: Point,
    private val kind: PointKind?,
    @Suppress("unused") private val header: ArrayList<String>,
    private val rootTag: String,
    private val elmeVio: ElmeVio?,
) : XmlElementHandler {

    override fun onStartTag(reader: XmlReader, tagName: String): Boolean {
        val tag = parser.replaceAppPrefix(tagName)
        when {
            GpxDocumentParser.parseLocationField(tag, reader, point.G0) -> {}
            tag.equals("groundspeak:cache", true) || tag.equals("cache", true) -> {
                val data = point.H0 ?: GeocachingData().also { point.H0 = it }
                parser.parseGeocacheData(reader, PointGeocache(point, data))
            }
            else -> parser.parseWaypointField(tag, reader, point, point.H0, kind == PointKind.RTEPT)
        }
        return true
    }

    override fun onEndTag(reader: XmlReader, tagName: String): Boolean {
        if (!tagName.equals(rootTag, true)) {
            return true
        }
        val track = elmeVio
        val asWaypoint = kind == PointKind.RTEPT &&
            (!point.name.isNullOrEmpty() || point.e != null)
        if (track == null) {
            parser.sink.addPointImport2(point, parser.dpp)
        } else if (asWaypoint) {
            track.insertPoint(point, true, false)
        } else {
            track.addPoint5(point.G0, false)
        }
        // the point's element ends here: back to the track's walk
        return false
    }
}
