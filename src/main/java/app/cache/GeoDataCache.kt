package app.cache

import app.db2.GeoDataDb

/**
 * The app's cached geo data databases (the points and tracks databases of GeoDataDb, the
 * "DbGeoData" of its log lines).
 */
object GeoDataCache {

    /**
     * Drops the cached points and tracks databases: each is closed and its instance cleared
     * (GeoDataDb.close()), so the next access loads it again from its file. Backup and restore do
     * this ("backup-DbGeoData", "restore-DbGeoData") before they copy or replace the files.
     */
    @JvmStatic
    fun reload() {
        GeoDataDb.close()
    }
}
