package app.wrapper

import app.db2.WaypointTable
import config.ConfigFactory

/**
 * The points database, where each stored point's folder is kept.
 */
object ContentHolder2 {

    /** The points database ([ConfigFactory.getPointsDatabase]), opened on first use. */
    @JvmStatic
    fun get(): WaypointTable = ConfigFactory.getPointsDatabase()
}
