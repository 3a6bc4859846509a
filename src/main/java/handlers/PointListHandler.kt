package handlers

import app.convert.LooseValueParser
import app.geo.intent.PointUtils
import app.xml.XmlElementHandler
import app.xml.XmlReader
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point

/**
 * Reads the XML answer of the GeoNames 'search' web service into [points]:
 * `<geonames><geoname><name>..</name><lat>..</lat><lng>..</lng><countryName>..</countryName>...`
 * `</geoname>...</geonames>`. Each `geoname` element becomes one Point named by its `name`, at
 * `lat`/`lng`, with the country name as parameter 54 (as the offline GeoNames records get it).
 * A record without a usable position (a coordinate missing or 0) is skipped, as in the offline
 * parsers. Other elements (totalResultsCount, status, ...) are ignored.
 */
class PointListHandler(private val points: MutableList<Point>) : XmlElementHandler {

    private var point: Point? = null
    private var location: Location? = null

    override fun onStartTag(reader: XmlReader, tagName: String): Boolean {
        if (tagName.equals("geoname", ignoreCase = true)) {
            val loc = Location()
            location = loc
            point = Point("", loc)
            return true
        }
        val pt = point ?: return true
        val loc = location ?: return true
        when {
            tagName.equals("name", ignoreCase = true) -> pt.name = reader.readText().trim()
            // toponymName is the fallback when the record has no (localized) name
            tagName.equals("toponymName", ignoreCase = true) -> {
                val text = reader.readText().trim()
                if (pt.name.isNullOrEmpty()) {
                    pt.name = text
                }
            }
            tagName.equals("lat", ignoreCase = true) -> loc.latitude = LooseValueParser.parseDoubleOrZero(reader.readText())
            tagName.equals("lng", ignoreCase = true) -> loc.longitude = LooseValueParser.parseDoubleOrZero(reader.readText())
            tagName.equals("countryName", ignoreCase = true) -> {
                val country = reader.readText().trim()
                if (country.isNotEmpty()) {
                    pt.addParameter(54, country)
                }
            }
        }
        return true
    }

    override fun onEndTag(reader: XmlReader, tagName: String): Boolean {
        if (tagName.equals("geoname", ignoreCase = true)) {
            val pt = point
            val loc = location
            point = null
            location = null
            if (pt != null && loc != null && loc.latitude != 0.0 && loc.longitude != 0.0) {
                PointUtils.applyLocation(pt, loc, true, false)
                points.add(pt)
            }
        }
        return true
    }
}
