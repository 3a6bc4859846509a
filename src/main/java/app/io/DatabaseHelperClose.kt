package app.io

import app.database.DatabaseHelper

/**
 * Closes this database helper, ignoring any error while closing (DatabaseHelper.close throws
 * while the database is still being opened). The helper is no Closeable, so it gets its own form.
 */
fun DatabaseHelper.closeQuietly() {
    try {
        close()
    } catch (e: Exception) {
        // closing is best effort
    }
}
