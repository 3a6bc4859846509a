/*
 * Completion handlers for room actions that return no data. Both clear loadJob first, and on
 * failure both show the exception's text as an error. On success, one shows a fixed success
 * message and the other re-reads state through refreshState.
 */
package app.livetracking.rooms

import app.ui6.AnnotatedText
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef
import weltatra.android.locus.R

suspend fun RoomSelectionViewModel.RoomResultCoroutine(
    successful: BooleanRef,
    exception: ObjectRef<Exception>
) {
    loadJob = null
    uiState.value = if (successful.element) {
        SuccessResult(AnnotatedText(R.string.process_successful))
    } else {
        ErrorResult(AnnotatedText(exception.element.toString()))
    }
}

suspend fun RoomSelectionViewModel.RoomResultCoroutineRefresh(
    successful: BooleanRef,
    exception: ObjectRef<Exception>
) {
    loadJob = null
    if (successful.element) {
        refreshState()
    } else {
        uiState.value = ErrorResult(AnnotatedText(exception.element.toString()))
    }
}
