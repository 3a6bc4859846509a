package app.geocache4

import app.form.UiStateHolder
import app.geocache2.GeocacheFailureHandler
import app.geocache2.GetCurrentUser
import app.net2.HttpUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto
import geocaching.auth.GeocachingErrorHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Loads the user of the geocaching account ("me") for the log screen: the loaded user becomes the
 * success of [GeocacheLogModel.stateHolder] (the screen then builds its form and shows the
 * favourite points left) and is kept in GeocachingErrorHandler.scope, where the other geocaching
 * screens read it. A failure becomes the error of the state holder.
 */
suspend fun GeocacheLogModel.loadUserInfo() {
    val handler = GeocacheFailureHandler()
    try {
        val user = GetCurrentUser(handler)().value as GcUserDto
        @Suppress("UNCHECKED_CAST")
        (GeocachingErrorHandler.scope as MutableStateFlow<Any?>).value = user
        stateHolder.setSuccess(user)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null),
                "loadUserInfo(), user not loaded", e)
        }
        UiStateHolder.setError(stateHolder,
            GeocacheFailureHandler.createFailedResult(handler, e) ?: HttpUtils.httpResultFromException(e))
    }
}
