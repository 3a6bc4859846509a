package app.dashboard.panel

import app.form.UiStateHolder
import app.resource.ResourceError

/*
 * How mergeTracksTask hands its result to the merge dialog. From its callers: the task posts the
 * failure (a ResourceError) or the finished merge to the view model's touchHelper, and the dialog's
 * PanelEventHandler 1 reads that holder's state (ResourceSuccess shows success, ResourceError the
 * warning). The holder is a StateFlow, so posting from the task's IO thread is safe.
 */

/** The merge failed: the holder's state becomes [error]. */
internal fun UiStateHolder.postError(error: ResourceError) {
    setState(error)
}

/** The merge is done: the holder's state becomes a success carrying [value]. */
internal fun UiStateHolder.postValue(value: Any?) {
    setSuccess(value)
}
