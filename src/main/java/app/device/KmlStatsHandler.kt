package app.device

import app.importer.ImportStats
import app.xml.XmlElementHandler
import app.xml.XmlReader

/**
 * Counts what a KML file would import, for the import's analysis (GpxFormatReader.onResult,
 * format 1): [stats] gets one waypoint for each Placemark whose geometry is a Point and one track
 * for each Placemark with a line geometry (LineString, gx:Track, gx:MultiTrack), as the GPX pass
 * (StateHolder kind 26) counts wpt against trk/rte.
 *
 * From its callers: the reader set the "kml" prefix, so tag names come as local names
 * (gx:Track gives "Track"); a Placemark that holds both kinds counts as a track.
 */
class KmlStatsHandler : XmlElementHandler {

    /** The statistics this walk adds to; set by the caller before the walk. */
    @JvmField
    var stats: ImportStats? = null

    private var inPlacemark = false
    private var hasPoint = false
    private var hasLine = false

    override fun onOpen() {
        inPlacemark = false
        hasPoint = false
        hasLine = false
    }

    override fun onStartTag(reader: XmlReader, tagName: String): Boolean {
        when {
            tagName.equals("Placemark", ignoreCase = true) -> {
                inPlacemark = true
                hasPoint = false
                hasLine = false
            }
            !inPlacemark -> {}
            tagName.equals("Point", ignoreCase = true) -> hasPoint = true
            tagName.equals("LineString", ignoreCase = true) ||
                tagName.equals("Track", ignoreCase = true) ||
                tagName.equals("MultiTrack", ignoreCase = true) -> hasLine = true
        }
        return true
    }

    override fun onEndTag(reader: XmlReader, tagName: String): Boolean {
        if (inPlacemark && tagName.equals("Placemark", ignoreCase = true)) {
            val target = stats
            if (target != null) {
                if (hasLine) {
                    target.addTracks(1)
                } else if (hasPoint) {
                    target.waypoints++
                }
            }
            inPlacemark = false
        }
        return true
    }
}
