package refresh

import app.remote.holder.ConfigHolder
import app.remoteconfig.FetchState
import app.remoteconfig.RemoteConfigStore
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.gms.tasks.Tasks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches and activates the remote config values off the main thread, then settles the fetch
 * state: ACTIVE_FETCH_OK, or ACTIVE_FETCH_FAIL when the fetch or the activation failed.
 */
suspend fun RemoteConfigRefresh(config: ConfigHolder) {
    val ok = withContext(Dispatchers.IO) {
        try {
            Tasks.await(config.fetchAndActivate())
            true
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null),
                        "refresh(), remote config fetch failed", e)
            }
            false
        }
    }
    RemoteConfigStore.stateFlow.value = if (ok) FetchState.ACTIVE_FETCH_OK else FetchState.ACTIVE_FETCH_FAIL
}
