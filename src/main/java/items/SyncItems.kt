package items

import app.geocache2.GeocacheFailureHandler
import app.geocache2.GetCurrentUser
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import geocaching.auth.GeocachingErrorHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Background use cases built as `SyncItems(kind)` and run with [perform]. Only kind 10 is built:
 * BackgroundTaskCoroutine task 6, which FilterOpenCallback runs while no geocaching user is known
 * (it opens the filter once the user is there). It loads the user of the geocaching account
 * ("me") and keeps it in GeocachingErrorHandler.scope, where the geocaching screens read it, as
 * the log screen's and the geocaching model's user loads do. A failure is logged and leaves the
 * user unknown.
 */
class SyncItems(private val kind: Int) {

    /** Runs the use case; kind 10 returns the loaded user, or null when it could not be loaded. */
    suspend fun perform(@Suppress("UNUSED_PARAMETER") input: Any?): Any? = when (kind) {
        10 -> loadGeocachingUser()
        else -> throw IllegalArgumentException("SyncItems: kind $kind is not built")
    }

    private suspend fun loadGeocachingUser(): Any? {
        return try {
            val user = GetCurrentUser(GeocacheFailureHandler())().value
            @Suppress("UNCHECKED_CAST")
            (GeocachingErrorHandler.scope as MutableStateFlow<Any?>).value = user
            user
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null),
                    "loadGeocachingUser(), user not loaded", e)
            }
            null
        }
    }
}
