package app.actions6

import app.error.ErrorInfo
import app.form.UiStateHolder

// Names under which UpdateGeocachesFragment's view model reports a failure on its state channel.

/**
 * Shows [error] as the screen's state (BaseTaskScreen then shows the message with its close
 * button). From its callers: they hand in a failed result's `info`, which is null only for a
 * success; an error without details falls back to a plain ErrorInfo of unknown cause.
 */
fun UiStateHolder.setError(error: ErrorInfo?) {
    UiStateHolder.setError(this, error ?: ErrorInfo(-1))
}
