package app.actions6

import app.compose3.Success
import app.context.ResourceUtils
import app.dialog.EventViewModel
import app.form.UiStateHolder
import weltatra.android.locus.R

// Names under which BaseUpdateViewModel reads the restored selection and reports its state.

/** Ids of the selected point folders, which processPoints handles. */
val SelectionState.pointIds: LongArray
    get() = selectedFolders

/** Ids of the selected tracks. */
val SelectionState.trackIds: LongArray
    get() = selectedTracks

/** Ids of the single selected points, which processCaches loads one by one. */
val SelectionState.waypointIds: LongArray
    get() = selectedPoints

/** Shows the loading state with the given progress (percent) and message. */
fun UiStateHolder.showLoading(
    progress: Int = 0,
    message: String = ResourceUtils.getStringRes(R.string.loading),
    details: String? = null,
    item: Any? = null
) {
    UiStateHolder.showLoading(this, progress, message, details, item, 0)
}

/** Hands the result to the screen through the view model's event channel. */
fun EventViewModel.finishWithResult(result: Success) {
    dispatchEvent(result)
}
