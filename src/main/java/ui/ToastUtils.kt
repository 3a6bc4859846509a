package ui

import app.toast.ToastDuration
import app.toast.Toaster

/**
 * Short toasts with a ready text.
 */
object ToastUtils {

    /**
     * Shows [text] as a short information toast; an empty text shows nothing.
     */
    @JvmStatic
    fun show(text: CharSequence?) {
        Toaster.show(text, ToastDuration.SHORT)
    }
}
