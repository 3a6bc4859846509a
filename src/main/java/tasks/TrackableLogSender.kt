package tasks

import app.context.ResourceUtils
import app.error.ErrorInfo
import app.form.UiStateHolder
import app.geocaching.actions.GeocachingViewModel
import app.net2.HttpUtils
import app.ui6.MessageSeverity
import com.dradenia.android.library.geocaching.data.network.model.GcTrackableLogDto
import geocaching.auth.GeocachingErrorHandler
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import weltatra.android.locus.R

/**
 * Geocaching tools coroutines, [kind] picks the work.
 * - 4: TrackableLogAction (the "send" button of TrackableLogFragment) - posts [log] to the
 *   Geocaching API (the same request FieldNotePublisher.publishTrackablesLogs sends) and reports
 *   the outcome in the model's userState: an INFO result on success, which GcToolsResultHandler
 *   shows before it leaves the screen, or the API's error (GeocachingErrorHandler.createFailedResult).
 */
class TrackableLogSender(
    private val log: GcTrackableLogDto,
    private val model: GeocachingViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            4 -> sendTrackableLog()
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    /** Kind 4. Runs on the caller's dispatcher (TrackableLogAction launches it on Dispatchers.IO). */
    private fun sendTrackableLog() {
        val error: ErrorInfo = try {
            val rsp = GeocachingErrorHandler.api().createTrackableLog(log).execute()
            if (rsp.isSuccessful) {
                model.userState.setSuccess(ErrorInfo(0).apply {
                    severity = MessageSeverity.INFO
                    title = ResourceUtils.getStringRes(R.string.log_trackable)
                })
                return
            }
            GeocachingErrorHandler.createFailedResult(rsp, log.referenceCode)
        } catch (e: Exception) {
            HttpUtils.httpResultFromException(e)
        }
        UiStateHolder.setError(model.userState, error)
    }
}
