package tools

import android.os.Bundle
import app.device.GeoJsonParser
import app.geocaching2.GeocachingUtils
import app.importer2.BaseImporter
import app.location2.RouteRequest
import app.track4.revalidateTrack
import app.util12.DynamicHolder
import java.io.File
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

/**
 * Helpers of the offline router (app.lorlevik.OfflineRouter).
 */
object AppHelpers {

    /**
     * Logs a route that the offline router computed, as the app's route event "lco_directions".
     * From its callers: the directions computation logs that event for each computed route with the
     * router (item_id), the route profile and the route's length in metres (value_dist); the offline
     * router hands over its mode ("offline"), the profile's base name, the first route's length
     * (TrackStats.d) and the routing params of the request ([zeroConfig]), which go as one text
     * parameter "params" ("key=value" pairs), cut to the 100 characters an analytics text value holds.
     */
    fun collectRouterEvent2(type: String, mode: String, rawScale: Float, zeroConfig: Map<String, String>) {
        val bundle = Bundle()
        bundle.putString("item_id", mode)
        bundle.putString("profile", type)
        bundle.putDouble("value_dist", rawScale.toDouble())
        if (zeroConfig.isNotEmpty()) {
            bundle.putString("params", zeroConfig.entries.joinToString(",") { "${it.key}=${it.value}" }.take(100))
        }
        GeocachingUtils.logAnalyticsEvent("lco_directions", bundle)
    }

    /**
     * Reads the routes of a GeoJSON text that the routing wrapper wrote (output.GeoJsonBuilder)
     * into tracks, through the app's own GeoJSON reader: each LineString Feature becomes a track,
     * and its voice hints become navigation points, [supplyRtePointAction] turning a hint's
     * command and roundabout exit into the point's maneuver. Each track is then validated against
     * [request] as every computed route is (navigation points matched to the track, kept only when
     * the request asks for instructions, line width of the route type).
     */
    fun parseTracksWithWaypoints(
        str: String,
        request: RouteRequest,
        supplyRtePointAction: (Int, Int) -> PointRteAction
    ): List<Track> {
        val tracks = ArrayList<Track>()
        val parser = GeoJsonParser()
        parser.voiceHints = DynamicHolder(supplyRtePointAction)
        parser.parse3(str, RouteTrackCollector(tracks))
        for (track in tracks) {
            revalidateTrack(track, request)
        }
        return tracks
    }

    /** An importer that keeps the tracks it is given in [tracks]; a route holds no loose points. */
    private class RouteTrackCollector(private val tracks: MutableList<Track>) : BaseImporter() {

        override fun onImportStart() {}

        override fun onImportEnd() {}

        override fun addPointCache(point: Point) {}

        override fun addTrackCache(track: Track) {
            tracks.add(track)
        }

        override fun acceptFile(file: File): Boolean = true
    }
}
