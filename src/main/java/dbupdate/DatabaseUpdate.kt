package dbupdate

import app.database.Databases
import app.init.updateProgressBlock
import app.widgets.ImageColorAdjuster
import config.ConfigFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Update of the points and tracks databases to the versions the app needs, run by the start-up
 * database task. Opening a database upgrades an older file (see DatabaseHolder.ensureOpen), so
 * both are opened here; meanwhile the "update of databases" progress message keeps cycling its
 * dots in [progress] until the update is done.
 */
fun updateDatabasesBlock(progress: ImageColorAdjuster): suspend CoroutineScope.() -> Unit = {
    val progressJob = launch(block = updateProgressBlock(progress))
    try {
        withContext(Dispatchers.IO) {
            ConfigFactory.getPointsDatabase()
            Databases.getTracksDb()
        }
    } finally {
        progressJob.cancel()
    }
}
