package app.points

import config.ConfigFactory
import locus.api.objects.geoData.Point

/**
 * The points stored in the app's points database, found by id.
 */
object PointsStore {

    /**
     * The complete stored point [id] (with its extra data, as an export needs it), or null when
     * the points database holds no point with this id (a temporary map item's id never reaches
     * the database).
     */
    @JvmStatic
    fun findPointById(id: Long): Point? {
        if (!ConfigFactory.isInDatabaseId(id)) return null
        return ConfigFactory.getPointsDatabase().getItem(id) as? Point
    }
}
