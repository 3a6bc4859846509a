package app.toast

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.annotation.StringRes
import app.context.AppContextHolder
import app.error.ErrorInfo
import weltatra.android.locus.R

/**
 * Short messages for the user, built on [ToastBuilder]: plain information, warnings, alerts and
 * error reports. Everything may be called from any thread; the message appears on the main thread.
 */
object Toaster {

    private const val TAG = "Toaster"

    private fun appContext(): Context? = runCatching { AppContextHolder.context }.getOrNull()

    private fun string(@StringRes resId: Int): CharSequence? = appContext()?.getText(resId)

    private fun post(type: MessageType, duration: ToastDuration, text: CharSequence?) {
        if (text.isNullOrEmpty()) {
            return
        }
        val builder = ToastBuilder(type, duration)
        builder.text = text
        builder.show(0L)
    }

    /** Short information. */
    @JvmStatic
    fun showShort(@StringRes resId: Int) {
        post(MessageType.INFO, ToastDuration.SHORT, string(resId))
    }

    /** [showShort] called with the object passed in explicitly. */
    @JvmStatic
    fun showShort(toaster: Toaster, @StringRes resId: Int) {
        toaster.showShort(resId)
    }

    /** Information, short by default. */
    @JvmStatic
    @JvmOverloads
    fun show(@StringRes resId: Int, duration: ToastDuration = ToastDuration.SHORT) {
        post(MessageType.INFO, duration, string(resId))
    }

    /** Information with the given text. */
    @JvmStatic
    fun show(text: CharSequence?, duration: ToastDuration) {
        post(MessageType.INFO, duration, text)
    }

    /**
     * Information with the given text, in the form Kotlin uses for default arguments: bit 1 of
     * [mask] set means [duration] was left out (short).
     */
    @JvmStatic
    fun showInfo(toaster: Toaster, text: CharSequence?, duration: ToastDuration?, mask: Int) {
        toaster.show(text, if (mask and 2 != 0 || duration == null) ToastDuration.SHORT else duration)
    }

    /** A warning, short by default. */
    @JvmStatic
    @JvmOverloads
    fun showWarning(text: CharSequence?, duration: ToastDuration = ToastDuration.SHORT) {
        post(MessageType.WARNING, duration, text)
    }

    /** A short warning from a string resource. */
    @JvmStatic
    fun showWarning(@StringRes resId: Int) {
        post(MessageType.WARNING, ToastDuration.SHORT, string(resId))
    }

    /**
     * A short warning that the map the user picked can't be opened (the map loader found no
     * readable map where it points).
     */
    @JvmStatic
    fun notifyInvalid() {
        showWarning(R.string.map_cannot_be_selected)
    }

    /** An alert: something failed (no connection, storage problem...). */
    @JvmStatic
    fun showAlert(@StringRes resId: Int) {
        post(MessageType.ALERT, ToastDuration.MEDIUM, string(resId))
    }

    /** "Process unsuccessful". */
    @JvmStatic
    fun showUnsuccessful() {
        showWarning(R.string.process_unsuccessful)
    }

    /** "Unexpected problem". */
    @JvmStatic
    fun showUnexpectedError() {
        post(MessageType.ALERT, ToastDuration.MEDIUM, string(R.string.unexpected_problem))
    }

    /** An error from a string resource. */
    @JvmStatic
    fun showError(@StringRes resId: Int) {
        post(MessageType.ALERT, ToastDuration.MEDIUM, string(resId))
    }

    /** An error text followed by its code. */
    @JvmStatic
    fun showError(code: Int, text: CharSequence?) {
        post(MessageType.ALERT, ToastDuration.MEDIUM, withCode(text, code))
    }

    /** An error described by [error]; nothing is shown for a successful result. */
    @JvmStatic
    fun showError(error: ErrorInfo?) {
        showMessage(error)
    }

    /**
     * A problem found by the program itself: the user sees "unexpected problem" with [code]; the
     * technical [text] goes to the log only.
     */
    @JvmStatic
    fun showCodedError(code: Int, text: String?) {
        Log.w(TAG, "showCodedError($code, $text)")
        post(MessageType.ALERT, ToastDuration.MEDIUM, withCode(string(R.string.unexpected_problem), code))
    }

    /** Like [showCodedError], with the exception that caused it written to the log. */
    @JvmStatic
    fun showException(code: Int, e: Throwable?, text: String?) {
        Log.e(TAG, "showException($code, $text)", e)
        post(MessageType.ALERT, ToastDuration.MEDIUM, withCode(string(R.string.unexpected_problem), code))
    }

    /** "Problem with file X", followed by the reason when known. */
    @JvmStatic
    fun showProblemWithFile(file: CharSequence?, reason: String?) {
        val ctx = appContext() ?: return
        val text = StringBuilder(ctx.getString(R.string.problem_with_file_X, file?.toString() ?: ""))
        if (!reason.isNullOrBlank()) {
            text.append("\n\n").append(reason)
        }
        post(MessageType.WARNING, ToastDuration.MEDIUM, text)
    }

    /**
     * Reports a state that should not happen: logs the current stack and shows "unexpected
     * problem" with the place it was called from.
     */
    @JvmStatic
    fun showCurrentStack() {
        val stack = Throwable("showCurrentStack()")
        Log.w(TAG, "unexpected state", stack)
        val caller = stack.stackTrace.firstOrNull { it.className != Toaster::class.java.name }
        val text = StringBuilder(string(R.string.unexpected_problem) ?: return)
        if (caller != null) {
            text.append("\n(").append(caller.className.substringAfterLast('.')).append('.')
                .append(caller.methodName).append(':').append(caller.lineNumber).append(')')
        }
        post(MessageType.ALERT, ToastDuration.MEDIUM, text)
    }

    /** Information with the given text. */
    @JvmStatic
    fun showMessage(text: CharSequence?) {
        post(MessageType.INFO, ToastDuration.MEDIUM, text)
    }

    /**
     * Shows [error] to the user: its title, message and details, then its code; with the error's
     * action (if any) behind a button. Nothing is shown for a successful result.
     */
    @JvmStatic
    fun showMessage(error: ErrorInfo?) {
        if (error == null || error.isOk) {
            return
        }
        var text = ErrorInfo.buildMessage(error)
        if (text.isEmpty()) {
            text = withCode(string(R.string.unexpected_problem), error.code)
        }
        val builder = ToastBuilder(MessageType.ALERT, ToastDuration.MEDIUM)
        builder.text = text
        val action = error.action
        if (action != null) {
            if (error.iconRes != 0) {
                builder.setActionIcon(error.iconRes)
            }
            builder.actionText = error.actionTitle ?: string(android.R.string.ok)
            builder.actionHandler = { activity -> action.invoke(activity) }
        }
        builder.show(0L)
    }

    /**
     * Opens the user's mail app with a report of [error] (code, texts and the stack of its
     * exception) ready to send.
     */
    @JvmStatic
    fun sendErrorReport(error: ErrorInfo) {
        val ctx = appContext() ?: return
        val body = StringBuilder()
        body.append("code: ").append(error.code).append('\n')
        error.tag?.let { body.append("tag: ").append(it).append('\n') }
        error.title?.let { body.append(it).append('\n') }
        error.message?.let { body.append(it).append('\n') }
        error.details?.let { body.append(it).append('\n') }
        error.exception?.let { body.append('\n').append(Log.getStackTraceString(it)) }
        val intent = Intent(Intent.ACTION_SEND)
            .setType("message/rfc822")
            .putExtra(Intent.EXTRA_SUBJECT, "${ctx.getString(R.string.error)} ${error.code}")
            .putExtra(Intent.EXTRA_TEXT, body.toString())
        val chooser = Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { ctx.startActivity(chooser) }.onFailure { Log.w(TAG, "sendErrorReport($error)", it) }
    }

    /**
     * Short information from a string resource, called on the instance (AccountLoadTask,
     * PoiManagerFragment).
     */
    fun showResource(@StringRes resId: Int) {
        post(MessageType.INFO, ToastDuration.SHORT, string(resId))
    }

    /** Shows an already prepared system toast, on the main thread. */
    @JvmStatic
    fun showToast(toast: Toast) {
        Handler(Looper.getMainLooper()).post { toast.show() }
    }

    private fun withCode(text: CharSequence?, code: Int): CharSequence {
        val base = text?.toString().orEmpty()
        return if (code == 0 || code == -1) base else "$base ($code)"
    }
}
