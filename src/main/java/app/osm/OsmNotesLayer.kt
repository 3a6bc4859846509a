/*
 * Collects OSM note points from an import into the given list and styles them as open or closed.
 * onImportStart has to run first: it creates both styles and reads whether closed notes are shown.
 * Every point then goes through addPointCache. Tracks are ignored and every file is accepted.
 */
package app.osm

import app.convert.LooseValueParser
import app.geo.intent.PointUtils
import app.importer2.BaseImporter
import app.locus.background.PaidStorage
import app.map.util.LocusUtils
import locus.api.objects.extra.GeoDataStyles
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.styles.GeoDataStyle
import java.io.File

class OsmNotesLayer(private val points: ArrayList<Point>) : BaseImporter() {

    private var closedStyle: GeoDataStyle? = null
    private var openStyle: GeoDataStyle? = null
    private var showClosed = false

    override fun addTrackCache(track: Track) {}

    override fun acceptFile(file: File): Boolean = true

    override fun onImportEnd() {}

    override fun onImportStart() {
        openStyle = GeoDataStyles.fromIconName("osm_bugs_open.png", true).apply {
            size = 2
        }
        closedStyle = GeoDataStyles.fromIconName("osm_bugs_closed.png", true).apply {
            size = 2
        }
        showClosed = PaidStorage.prim.getValue(
            false,
            "KEY_B_SHOW_CLOSED_NOTES"
        )
    }

    override fun addPointCache(point: Point) {
        // Points whose parameter 302 parses as true get the closed style, or are dropped while
        // showClosed is false; a missing or unparsable value counts as false.
        if (LooseValueParser.parseBooleanOr(point.getParameter(302), false)) {
            if (!showClosed) {
                return
            }
            point.styleNormal = closedStyle
        } else {
            point.styleNormal = openStyle
        }
        // Kept points get a hash id and are flagged as new before they are added.
        PointUtils.assignHashId(point)
        point.isNewDataExists = true
        LocusUtils.setGeoDataByte(
            point,
            55.toByte()
        )
        points.add(point)
    }
}
