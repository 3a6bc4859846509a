package app.form

import app.context.ResourceUtils
import app.error.ErrorInfo
import app.resource.ResourceLoading
import weltatra.android.locus.R

/**
 * Puts the holder into the loading state: [progress] (0 when unknown), the [message] shown (the
 * "loading" text by default), optional [details] and an [item] already known while loading.
 */
fun UiStateHolder.showLoading(
    progress: Int = 0,
    message: String? = ResourceUtils.getStringRes(R.string.loading),
    details: String? = null,
    item: Any? = null
) {
    setState(ResourceLoading(progress, message, details, item))
}

/** Puts the holder into the error state with [error] (no item). */
fun UiStateHolder.setError(error: ErrorInfo) {
    UiStateHolder.setError(this, error)
}
