package app.jobs

import app.form.UiStateHolder
import app.geocache2.GeocacheFailureHandler
import app.geocache2.GetTrackable
import app.geocaching.actions.GeocachingViewModel
import app.net2.HttpUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine bodies handed to launch, built as (first, second, continuation, kind); [kind] selects
 * what the captured values are and what runs.
 * - 23: UserActionHandler action 1 (GcToolsActivity start mode 6, GeocachingViewModel.loadTrackable),
 *   run once a geocaching user is known: the trackable with the code [first] is loaded from the
 *   Geocaching API (GetTrackable) into the loading state of the model ([second]), which
 *   UserActionHandler set to loading. GcToolsResultHandler 2 then opens GcTrackableInfoFragment,
 *   which reads the GcTrackableDto from that state; a failure becomes the state's error, shown by
 *   the same handler.
 * No other site builds this class.
 */
class SuspendTask(
    private val first: Any?,
    private val second: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @JvmField val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            23 -> loadTrackable(first as String, second as GeocachingViewModel)
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    /**
     * Kind 23: launched in the model's scope; the API call suspends, so the state is set on the
     * model's (main) thread.
     */
    private suspend fun loadTrackable(code: String, model: GeocachingViewModel) {
        val handler = GeocacheFailureHandler()
        try {
            val trackable = GetTrackable(handler, code)().value
            model.loadingState.setSuccess(trackable)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null),
                    "loadTrackable($code), trackable not loaded", e)
            }
            UiStateHolder.setError(model.loadingState,
                GeocacheFailureHandler.createFailedResult(handler, e) ?: HttpUtils.httpResultFromException(e))
        }
    }
}
