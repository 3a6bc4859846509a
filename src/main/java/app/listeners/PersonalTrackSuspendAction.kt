/*
 * Holds the two suspend steps behind the personal tracking dialog, each reporting progress through
 * the view model's notifier. checkAndStart runs when the view model is created. It obtains a
 * token, stops if a different tracking is active, restarts a previous personal session when stored
 * parameters exist, and loads the user profile the dialog needs to render.
 * doActionStartPersonalTracker runs after the start click. It packs the chosen duration into
 * request parameters, executes an authenticated POST synchronously inside the coroutine, and hands
 * the response to a callback built on the view model.
 */
package app.listeners

import app.account2.UserManager2
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.dispatch13.StartCallback
import app.error.ErrorInfo
import app.form.setError
import app.form.showLoading
import app.livetrack2.LiveTrackApi
import app.livetrack2.ResponseCallback
import app.resource.Callback2
import app.livetracking2.LiveTrackingStarter
import app.map.util.LocusUtils
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.logger.Logger
import com.dradenia.locus.api.livetracking.items.PersonalTrackParams
import com.dradenia.locus.api.livetracking.utils.DataContainer
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService

import weltatra.android.locus.R

object PersonalTrackSuspendAction {

    /**
     * Shows loading, then resumes or rejects tracking and loads the user profile. `oauth2Token` is
     * only non-null if `requestToken` runs the callback before returning. Without a token, nothing
     * below runs and a failed request is shown as an error.
     */
    suspend fun checkAndStart(viewModel: PersonalTrackViewModel) {
        viewModel.notifier.showLoading()
        var oauth2Token: String? = null
        LiveTrackApi.requestToken(object : Callback2<Any?> {
            override fun onSuccess(result: Any?) { oauth2Token = result as String? }
            // A failed request leaves oauth2Token null, so nothing below runs.
            override fun onFailed(error: ErrorInfo) { viewModel.notifier.setError(error) }
        }, 1)

        if (oauth2Token != null) {

            // check if another tracking is not running
            if (LiveTrackingDradeniaService.isTracking()) {
                if (!LiveTrackingDradeniaService.isPersonalTracking()) {
                    ToastBuilder(MessageType.WARNING, ToastDuration.SHORT).apply {
                        text = ResourceUtils.getStringRes(R.string.live_tracking_locus_already_running)
                    }.show(0)
                    viewModel.notifier.reset()
                    return // just something else is working
                }
            } else {
                // restart tracking if previous parameters are available
                val previous = LocusUtils.trackingParams()
                if (previous != null && previous.id > 0L) {
                    LiveTrackingStarter.startPersonalTracking(
                        AppContextHolder.app,
                        UserManager2.findCurrentUser(false)
                    )
                }
            }

            // get user
            val profile = UserManager2.findCurrentUser(false)
            viewModel.profile = profile
            if (profile != null) viewModel.notifier.reset()
            else {
                viewModel.notifier.setError(
                    ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                        title = ResourceUtils.getStringRes(R.string.unable_to_load_your_profile)
                        message = ""
                        action = null
                    }
                )
            }
        }
    }

    suspend fun doActionStartPersonalTracker(viewModel: PersonalTrackViewModel) {
        viewModel.notifier.showLoading()
        val callback = StartCallback(viewModel)

        // prepare parameters
        val duration = viewModel.durationMillis
        val container = DataContainer()
        val clientId = LiveTrackApi.buildClientId()
        // startTime is 0 and endTime carries the duration itself rather than a clock time; for
        // example, 1 h 30 min sends 5,400,000.
        val params = PersonalTrackParams().apply {
            startTime = 0L
            endTime = duration
            trackName = clientId
            trackDescription = ""
        }
        container.personalTrackParams = params

        // generate request
        val urlString = "https://live-track.example/api/v2/personal/access-key/create"
        val body = LiveTrackApi.bytesRequestBody(container.asBytes)
        val request = LiveTrackApi.newAuthRequest(urlString)
            .post(body)
            .build()

        try {
            // use closes the response after validation, and the validation outcome reaches the
            // view model through ResponseCallback wrapping StartCallback.
            HttpUtils.executeRequestDefaults(request).use { response ->
                val responseCallback = ResponseCallback(callback)
                LiveTrackApi.validateResponse(response, responseCallback)
            }
        } catch (ex: Exception) {
            // Any exception from executing or validating the request is logged and then reported
            // through the same callback as a generic error with code -1.
            Logger.logError(ex, "doActionStartPersonalTracker()")
            callback.onError(ErrorInfo(-1))
        }
    }
}
