package app.share2

import app.error.ErrorInfo
import app.form.UiStateHolder

/**
 * Shows the loading state with [title] and an optional [description] (the screen's progress
 * text), through UiStateHolder.showLoading (mask 9: progress 0, no extra item).
 */
internal fun UiStateHolder.showLoading(title: String, description: String? = null) {
    UiStateHolder.showLoading(this, 0, title, description, null, 9)
}

/** Shows [error] as the screen's state (UiStateHolder.setError). */
internal fun UiStateHolder.setError(error: ErrorInfo) {
    UiStateHolder.setError(this, error)
}
