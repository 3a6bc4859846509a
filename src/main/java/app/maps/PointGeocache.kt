package app.maps

import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingData

/**
 * A GPX waypoint together with the geocache data read from its `groundspeak:cache` element.
 *
 * From its caller (GpxDocumentParser.parseGeocacheData): the parser reads the point's name as the
 * cache code and fills [geocache] from the cache element's attributes and tags.
 */
class PointGeocache(
    @JvmField val point: Point,
    @JvmField val geocache: GeocachingData,
)
