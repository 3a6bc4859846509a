package app.tracks

import app.db2.DbTracksProvider

/**
 * The tracks database as the sync screen reaches it (it counts the stored tracks before it
 * decides whether the server's data may replace the local data).
 */
object TracksDatabase {

    /** The tracks database, opened on first use (DbTracksProvider.getInstance). */
    @JvmStatic
    fun get(): DbTracksProvider = DbTracksProvider.getInstance()
}
