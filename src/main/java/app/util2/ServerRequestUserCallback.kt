package app.util2

import android.os.Looper
import app.context.AppContextHolder
import app.error.ErrorInfo
import app.map.codec.MapCodecController
import app.progress.ProgressDialogFragment
import app.progress.TaskContext
import app.resource.Callback2
import app.server.ServerRequestStep
import callback.ResultCallback

/**
 * The user step of a store/server request ([ServerHelper.executeRequestStep] hands it to
 * UserManager2.getUser2): once the user is ready, the request is sent by a [ServerRequestStep] for
 * the action named in [request]'s target; when no user can be had, the request's handler gets the
 * failure's code.
 *
 * The request's stage tells how the step runs, as the callers pass it: 3 behind a progress dialog
 * in the current activity (in the background when there is none), 2 in the background, 1 on the
 * calling thread (in the background when that is the UI thread).
 */
class ServerRequestUserCallback(
    private val helper: ServerHelper,
    private val request: MapCodecController,
) : Callback2<Any?> {

    override fun onSuccess(result: Any?) {
        // The API names of the request: the store URL is built from them.
        request.extra = arrayOf(request.target as String)
        val step = ServerRequestStep(helper, request)

        val activity = AppContextHolder.currentActivity?.takeIf { !it.isFinishing }
        var style = request.stage
        // A dialog needs a live activity.
        if (style == 3 && activity == null) {
            style = 2
        }
        // A network call must not block the UI thread.
        if (style == 1 && Looper.myLooper() == Looper.getMainLooper()) {
            style = 2
        }
        when (style) {
            3 -> {
                val dialog = ProgressDialogFragment()
                dialog.setProgressSource(step)
                dialog.showsDialog = true
                activity!!.supportFragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .add(dialog, DIALOG_TAG)
                    .commitAllowingStateLoss()
            }
            1 -> {
                step.visit(TaskContext(step, null))
                step.finish()
            }
            else -> TaskContext(step, null).start()
        }
    }

    override fun onFailed(error: ErrorInfo) {
        (request.state as ResultCallback).handleCode(error.code)
    }

    private companion object {
        const val DIALOG_TAG = "DIALOG_TAG_GET_DATA_FROM_SERVER"
    }
}
