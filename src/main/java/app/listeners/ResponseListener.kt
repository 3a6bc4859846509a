package app.listeners

import app.error.ErrorInfo
import app.livetrack2.EmailCredentials
import app.resource.Callback2
import com.dradenia.locus.api.livetracking.utils.DataContainer

/**
 * Hands a decoded live-tracking reply (LiveTrackApi.handleResponse) to a status listener: a reply
 * gives code 1 with the server's message ("" when it has none), a failure gives the error's code
 * and text. The cases built are 5 (leave room) and 7 (delete room, as [app.responses.ResponseHandler];
 * RoomActionCoroutine2).
 */
class ResponseListener(
    private val callback: EmailCredentials,
    @JvmField val kind: Int
) : Callback2<Any?> {

    override fun onSuccess(result: Any?) {
        // LiveTrackApi.validateResponse calls onSuccess for status 1 and also for 5410 (rooms
        // refreshed), so any reply that gets here is reported as success, code 1.
        val status = (result as DataContainer).responseStatus
        callback.onResult(1, status?.message ?: "")
    }

    override fun onFailed(error: ErrorInfo) {
        callback.onResult(error.code, ErrorInfo.buildMessage(error).toString())
    }
}
