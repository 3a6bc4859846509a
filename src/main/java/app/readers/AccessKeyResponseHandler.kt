package app.readers

import app.accesskeys.AccessKeyCallback
import app.error.ErrorInfo
import app.resource.Callback2
import com.dradenia.locus.api.livetracking.utils.DataContainer

/**
 * Hands a decoded access-key reply (LiveTrackApi.handleResponse) to [callback]: the key is the
 * reply's text field (DataContainer.note), and a failure passes the error on. The only case built is
 * 28 (RoomActionCoroutine2 action 1).
 */
class AccessKeyResponseHandler(
    private val callback: AccessKeyCallback,
    @JvmField val kind: Int
) : Callback2<Any?> {

    override fun onSuccess(result: Any?) {
        callback.onResult((result as DataContainer).note)
    }

    override fun onFailed(error: ErrorInfo) {
        callback.onResult(error)
    }
}
