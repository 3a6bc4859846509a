package data

import app.db2.DbTracksProvider
import app.util7.AppUtils

/** The app's databases of geodata. */
object DataAccess {

    /** The tracks database (opened on first use). */
    @JvmStatic
    fun tracks(): DbTracksProvider = AppUtils.getTracksDatabase()
}
