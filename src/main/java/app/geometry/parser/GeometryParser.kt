package app.geometry.parser

import android.util.Base64
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import geometry.GeometryConverter
import locus.api.objects.geoData.Track
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryCollection
import org.locationtech.jts.geom.LineString
import org.locationtech.jts.geom.Polygon
import org.locationtech.jts.io.WKBReader

/**
 * Turns the geometry of a store item into tracks.
 */
object GeometryParser {

    /**
     * Tracks that outline [geom], the geometry of a store item. It is Base64-encoded WKB, the form
     * that the store map decodes (webserver BackgroundTask.loadItemsToMap2). Each polygon gives one
     * track along its outer ring, without the ring's closing repeat of the first point, because
     * callers close the ring again (GeometryConverter.toCoordinateRange with addEndPoint). Each line
     * gives one track along its points. Points and holes give nothing. A missing or unreadable
     * geometry gives an empty list. A non-null [name] names every track.
     */
    @JvmStatic
    fun toTracks(geom: String?, name: String?): List<Track> {
        val result = ArrayList<Track>()
        if (geom.isNullOrEmpty()) {
            return result
        }
        val geometry = try {
            val bytes = Base64.decode(geom, Base64.DEFAULT)
            if (bytes.isEmpty()) null else WKBReader(GeometryConverter.FACTORY).read(bytes)
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null),
                    "toTracks($geom), unable to read geometry", e)
            }
            null
        } ?: return result

        addTracks(geometry, name, result)
        return result
    }

    /**
     * Adds tracks for [geometry] and, for a collection (multi-polygon, multi-line), for each of its
     * parts in order.
     */
    private fun addTracks(geometry: Geometry, name: String?, out: MutableList<Track>) {
        when (geometry) {
            is Polygon -> {
                val ring = geometry.exteriorRing.coordinates
                // a closed ring ends with its first coordinate again
                val count = if (ring.size > 1 && ring.first().equals2D(ring.last())) ring.size - 1 else ring.size
                out.add(createTrack(ring, count, name))
            }
            is LineString -> out.add(createTrack(geometry.coordinates, geometry.numPoints, name))
            is GeometryCollection -> {
                for (i in 0 until geometry.numGeometries) {
                    addTracks(geometry.getGeometryN(i), name, out)
                }
            }
            else -> {
                // a point outlines nothing
            }
        }
    }

    /**
     * A track through the first [count] of [coordinates].
     */
    private fun createTrack(coordinates: Array<Coordinate>, count: Int, name: String?): Track {
        val track = Track()
        for (i in 0 until count) {
            track.G0.add(GeometryConverter.toLocation(coordinates[i]))
        }
        if (name != null) {
            track.setName(name)
        }
        return track
    }
}
