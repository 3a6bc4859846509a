package app.points

import app.db2.WaypointTable
import config.ConfigFactory

/**
 * The points database as the sync screen reaches it (it counts the stored points before it
 * decides whether the server's data may replace the local data).
 */
object PointsDatabase {

    /** The points database, opened on first use (ConfigFactory.getPointsDatabase). */
    @JvmStatic
    fun get(): WaypointTable = ConfigFactory.getPointsDatabase()
}
