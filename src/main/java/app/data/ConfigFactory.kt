package app.data

import app.db2.WaypointTable
import locus.api.objects.geoData.GeoData

/**
 * The points database as the map's point layers ask it: whether it is in the middle of a write
 * ([isBusy]) and in which folder a stored point lies ([getFolderId]). The database itself is
 * opened by [config.ConfigFactory.getPointsDatabase].
 */
class ConfigFactory private constructor(private val database: WaypointTable) {

    /** True while the points database has a transaction in progress. */
    val isBusy: Boolean
        get() = database.transactionInProgress

    /** ID of the folder that holds the stored point [pointId]. */
    fun getFolderId(pointId: Long): Long = database.getItemFolderId(pointId)

    /** The stored point [pointId] read with all its columns (extra and geocache data), or null for none. */
    fun loadItem(pointId: Long): GeoData? = database.getItem(pointId)

    companion object {

        /** Access to the points database, opening it on first use. */
        @JvmStatic
        fun getInstance(): ConfigFactory = ConfigFactory(config.ConfigFactory.getPointsDatabase())
    }
}
