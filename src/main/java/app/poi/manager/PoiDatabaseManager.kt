package app.poi.manager

import app.callbacks3.Directories as PoiDatabase

/**
 * The POI databases that the POI map session keeps open: [databases], those of the map sources in
 * view, whose points it shows, and [removedDatabases], those its last check dropped because their
 * sources left the view. PoiMapUpdater fills both; the session's teardown clears them.
 */
class PoiDatabaseManager {

    @JvmField
    val databases: ArrayList<PoiDatabase> = ArrayList()

    @JvmField
    val removedDatabases: ArrayList<PoiDatabase> = ArrayList()
}
