package app.database

import app.db2.DbTracksProvider
import app.util7.AppUtils

/**
 * Access to the app's databases, opened on first use.
 */
object Databases {

    /** The tracks database (data/database/tracks.db). */
    @JvmStatic
    val tracksDatabase: DbTracksProvider
        get() = AppUtils.getTracksDatabase()

    /** Same as [tracksDatabase]. */
    @JvmStatic
    fun getTracksDb(): DbTracksProvider = AppUtils.getTracksDatabase()
}
