package app.db2

/**
 * Gives the free pages of this database's file back to the system, when the database uses
 * incremental auto-vacuum (GeoDataDb.getAutoVacuumMode gives 2 = INCREMENTAL, the mode that the
 * data optimisation sets on the points and tracks databases). In that mode SQLite only collects
 * freed pages until "PRAGMA incremental_vacuum" runs. In other modes nothing is done: with FULL
 * the file shrinks on every commit, and with NONE only a full VACUUM can shrink it.
 */
fun BaseItemsDatabase.cleanUp() {
    val db = database
    if (GeoDataDb.getAutoVacuumMode(db) != 2) {
        return
    }
    // The pragma frees pages while it is stepped, so the cursor is run to its end (count).
    db.rawQuery("PRAGMA incremental_vacuum", null).use { cursor ->
        cursor.count
    }
}
