package app.net

import app.logging.LogCategories
import com.dradenia.kmp.logger.e
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Runs [NetworkReader.readLoop] on the IO dispatcher in the device's scope (null when the device
 * was not opened yet). The reader is [NetworkReader.finished] once the loop ends; when the
 * connection ends without a stop request (connection refused or lost, read timeout), the failure
 * is logged and the device is closed.
 */
fun NetworkReader.launchReader(): Job? = owner.launchJob {
    val reader = this@launchReader
    val ended = withContext(Dispatchers.IO) {
        try {
            reader.readLoop()
        } catch (e: Exception) {
            if (!reader.stopRequested) {
                LogCategories.sensors.e(e) { "readData(), ${reader.host}:${reader.port} failed" }
            }
        } finally {
            reader.finished = true
        }
        !reader.stopRequested
    }
    if (ended) {
        reader.owner.close()
    }
}
