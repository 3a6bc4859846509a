package output

import btools.router.OsmPathElement
import btools.router.OsmTrack
import com.dradenia.brouterwrapper.service.model.Feature
import com.dradenia.brouterwrapper.service.model.GeoJson
import com.dradenia.brouterwrapper.service.model.Geometry
import com.dradenia.brouterwrapper.service.model.ProfileType
import com.dradenia.brouterwrapper.service.model.Properties
import com.dradenia.brouterwrapper.service.model.warnings.WarningLevels
import kotlin.math.roundToInt

/**
 * The routing wrapper's output stage: turns a track found by the routing engine into a GeoJSON
 * (RFC 7946) FeatureCollection with one LineString Feature, the form that
 * [GeoJson.toGeoJsonString] writes and the app's GeoJSON reader (app.device.GeoJsonParser) reads
 * back into a track.
 *
 * Positions are [longitude, latitude] or, where the engine knows the elevation,
 * [longitude, latitude, elevation]. The engine's integer coordinates are micro-degrees shifted by
 * 180 (longitude) and 90 (latitude); its elevation is stored in quarter meters, with
 * Short.MIN_VALUE for "unknown".
 */
class GeoJsonBuilder {

    /**
     * Builds the GeoJSON of [track].
     *
     * The properties carry what the track holds: its name, its length in meters, and the ascent
     * computed from the node elevations. The track of the routing engine that this build has carries
     * no times, energy, cost, voice hints or way tags, so those properties stay zero or empty and no
     * [warnings] rule can match (warnings are found from way tags); the message table holds only its
     * header row, which the reader skips.
     */
    fun buildGeoJson(
        profileType: ProfileType,
        track: OsmTrack,
        warnings: List<String>,
        warningPostProcessors: List<String>,
        profileName: String,
        profileDescTranslation: Map<String, String>,
        warningDescTranslation: Map<String, String>,
    ): GeoJson {
        val nodes: List<OsmPathElement> = track.nodes ?: emptyList()

        val coordinates = ArrayList<List<Double>>(nodes.size)
        val elevations = ArrayList<Double>(nodes.size)
        for (node in nodes) {
            val lon = node.ilon / 1E6 - 180.0
            val lat = node.ilat / 1E6 - 90.0
            if (node.selev == Short.MIN_VALUE) {
                coordinates.add(listOf(lon, lat))
            } else {
                val elevation = node.selev / 4.0
                elevations.add(elevation)
                coordinates.add(listOf(lon, lat, elevation))
            }
        }

        // plain ascent: from the first known elevation to the last one; summed ascent: every rise
        // between two known elevations in a row
        val plainAscend = if (elevations.size >= 2) (elevations.last() - elevations.first()).roundToInt() else 0
        var summedAscend = 0.0
        for (i in 1 until elevations.size) {
            val rise = elevations[i] - elevations[i - 1]
            if (rise > 0) summedAscend += rise
        }

        val properties = Properties(
            creator = CREATOR,
            name = track.name ?: profileName,
            trackLength = track.distance.toString(),
            filteredAscend = summedAscend.roundToInt().toString(),
            plainAscend = plainAscend.toString(),
            totalTime = "0",
            totalEnergy = "0",
            cost = "0",
            voiceHints = emptyList(),
            messages = listOf(MESSAGE_COLUMNS),
            warnings = WarningLevels(emptyList()),
            times = emptyList(),
        )

        val feature = Feature(
            type = "Feature",
            properties = properties,
            geometry = Geometry(type = "LineString", coordinates = coordinates),
        )
        return GeoJson(type = "FeatureCollection", features = listOf(feature))
    }

    companion object {
        /** The name this wrapper writes as the creator of its output. */
        const val CREATOR = "lorlevik"

        /**
         * The header row of the message table: one row per way change follows it, with the way's
         * tags in column 9 (the reader drops this row and reads the tags from that column).
         */
        val MESSAGE_COLUMNS = listOf(
            "Longitude", "Latitude", "Elevation", "Distance", "CostPerKm", "ElevCost", "TurnCost",
            "NodeCost", "InitialCost", "WayTags", "NodeTags", "Time", "Energy"
        )
    }
}
