package app.ads

import android.os.Handler
import android.os.Looper
import app.error.ErrorInfo
import app.resource.Callback2
import app.toast.Toaster

/**
 * Callback of a live-tracking token request (LiveTrackApi.requestToken): once the token is there,
 * [onToken] runs on the main thread (the wizard's room step opens the rooms manager with it).
 * A failed request is shown to the user when [reportError] is set.
 */
class SharedStateHolder(
    private val onToken: Runnable,
    private val reportError: Boolean,
) : Callback2<Any?> {

    override fun onSuccess(result: Any?) {
        // The reply may come on the request's thread; the action opens a dialog.
        Handler(Looper.getMainLooper()).post(onToken)
    }

    override fun onFailed(error: ErrorInfo) {
        if (reportError) {
            Toaster.showError(error)
        }
    }
}
