package tools

import app.convert.LooseValueParser
import locus.api.objects.geoData.Point

/**
 * The id of the online place that this point shows: the POI id that PoiConverter.buildPoint
 * keeps as text in extra field 310, the id under which the place's reviews are read and
 * written; 0 when the point carries none.
 */
fun Point.getFeatureUid(): Long = LooseValueParser.parseLongOrZero(getParameter(310))
