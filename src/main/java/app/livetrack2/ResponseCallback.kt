package app.livetrack2

import app.dispatch13.StartCallback
import app.error.ErrorInfo
import app.resource.Callback2
import com.dradenia.locus.api.livetracking.utils.DataContainer

/**
 * Hands the decoded reply of the personal-track request (LiveTrackApi.validateResponse) to the
 * start's [callback].
 */
class ResponseCallback(private val callback: StartCallback) : Callback2<Any?> {

    override fun onSuccess(result: Any?) {
        callback.onSuccess(result as DataContainer)
    }

    override fun onFailed(error: ErrorInfo) {
        callback.onError(error)
    }
}
