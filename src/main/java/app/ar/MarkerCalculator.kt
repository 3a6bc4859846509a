package app.ar

import com.dradenia.android.library.arView.domain.model.ArAffine
import com.dradenia.android.library.arView.domain.model.ArCameraProjection
import com.dradenia.android.library.arView.domain.model.ArMarker
import com.dradenia.android.library.arView.domain.model.ArPreparedMarkers
import com.dradenia.android.library.arView.domain.model.ScreenMarker
import locus.api.objects.extra.Location
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.sqrt

/**
 * The marker geometry of [ArMarkerViewModel]: places the AR markers around the user in local
 * east/north/up metres ([prepare]), turns those rows into the camera's frame ([rotate]) and
 * projects camera points onto the view ([project]).
 */
class MarkerCalculator {

    /**
     * The markers seen from [location]: for each one its east, north and up offset in metres
     * (three values a marker in [ArPreparedMarkers.enu]), its ground distance, its bearing from
     * true north in [0, 360) and whether its id is one of [featuredIds] (the guided or opened
     * point). Offsets use a local flat-earth approximation, fine for the few kilometres the view
     * shows; a missing altitude counts as level with the user.
     */
    fun prepare(markers: List<ArMarker>, location: Location, featuredIds: Set<Long>): ArPreparedMarkers {
        val count = markers.size
        val enu = FloatArray(count * 3)
        val distances = FloatArray(count)
        val bearings = FloatArray(count)
        val featured = BooleanArray(count)
        val latRad = Math.toRadians(location.latitude)
        val userAltitude = location.altitude
        for (i in 0 until count) {
            val marker = markers[i]
            val target = marker.location
            val east = (Math.toRadians(target.longitude - location.longitude) * cos(latRad) * EARTH_RADIUS_M).toFloat()
            val north = (Math.toRadians(target.latitude - location.latitude) * EARTH_RADIUS_M).toFloat()
            val targetAltitude = target.altitude
            val up = if (userAltitude != null && targetAltitude != null) (targetAltitude - userAltitude).toFloat() else 0f
            enu[i * 3] = east
            enu[i * 3 + 1] = north
            enu[i * 3 + 2] = up
            distances[i] = sqrt(east * east + north * north)
            var deg = Math.toDegrees(atan2(east, north).toDouble())
            if (deg < 0.0) deg += 360.0
            bearings[i] = deg.toFloat()
            featured[i] = marker.id in featuredIds
        }
        return ArPreparedMarkers(markers, enu, distances, bearings, featured)
    }

    /**
     * World (east, north, up) vector at [offset] of [vector] into the camera's frame, written to
     * [out]. [matrix] is the 3x3 rotation (row-major) that takes device axes to world axes, as
     * the rotation sensor gives it, so the camera's coordinates are its transpose applied to the
     * vector; the camera looks along -z.
     */
    fun rotate(matrix: FloatArray, vector: FloatArray, offset: Int, out: FloatArray) {
        val x = vector[offset]
        val y = vector[offset + 1]
        val z = vector[offset + 2]
        out[0] = matrix[0] * x + matrix[3] * y + matrix[6] * z
        out[1] = matrix[1] * x + matrix[4] * y + matrix[7] * z
        out[2] = matrix[2] * x + matrix[5] * y + matrix[8] * z
    }

    /**
     * Pinhole projection of a camera-frame point (in front of the camera, z < 0) onto the camera
     * buffer with [projection]'s focal lengths and principal point (buffer y grows downward), then
     * onto the view with [bufferToView]; the view position goes to [out].
     */
    fun project(cameraPoint: FloatArray, projection: ArCameraProjection, bufferToView: ArAffine, out: FloatArray) {
        val depth = -cameraPoint[2]
        val bufferX = projection.principalXPx + projection.focalXPx * cameraPoint[0] / depth
        val bufferY = projection.principalYPx - projection.focalYPx * cameraPoint[1] / depth
        out[0] = bufferToView.mapX(bufferX, bufferY)
        out[1] = bufferToView.mapY(bufferX, bufferY)
    }

    companion object {
        private const val EARTH_RADIUS_M = 6371000.0

        /**
         * Log of the distance (in hundreds of metres, plus one) at which a marker that is not
         * featured reaches its smallest scale: 5 km.
         */
        @JvmField
        val distanceLogScale: Float = ln(5000f / 100f + 1f)

        /**
         * Drawing order of the screen markers: far ones first, so nearer labels lie on top, and
         * featured markers last of all.
         */
        @JvmField
        val screenComparator: Comparator<ScreenMarker> =
            compareBy<ScreenMarker> { it.isFeatured }.thenByDescending { it.distanceM }
    }
}
