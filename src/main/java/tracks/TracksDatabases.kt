package tracks

import app.db2.DbTracksProvider
import app.util7.AppUtils

/** Access to the tracks database under the name the folder style code uses (ui.FolderStyleSync). */
object TracksDatabases {

    /** The tracks database, opened on first use ([AppUtils.getTracksDatabase]). */
    @JvmStatic
    fun getTracksDatabase(): DbTracksProvider = AppUtils.getTracksDatabase()
}
