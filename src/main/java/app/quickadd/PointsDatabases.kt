package app.quickadd

import app.db2.WaypointTable
import config.ConfigFactory

/**
 * The points database as QuickAddPointFragment reaches it: its "{c}" placeholder counts the points
 * already stored in the draft's folder.
 */
object PointsDatabases {

    /** The points database, opened on first use (ConfigFactory.getPointsDatabase). */
    @JvmStatic
    fun getInstance(): WaypointTable = ConfigFactory.getPointsDatabase()
}
