/*
 * Sends delete and upsert requests for the review in viewModelScope and reports the outcome. Each
 * one first sets isSaving, which swaps the form for a loading view. On success it posts a
 * ReviewUpdatedEvent on the default EventBus, and on failure it shows a toast. Either way it then
 * calls sendDefaultEvent.
 */
package app.dispatch

import androidx.lifecycle.viewModelScope
import app.context.ResourceUtils
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import org.greenrobot.eventbus.EventBus
import app.resource.BackupError
import app.resource.BackupSuccess
import app.drarino.request.DeleteReviewRequest
import app.drarino.request.UpsertReviewRequest

/**
 * Deletes the review and closes the screen.
 */
fun ReviewViewModel.deleteReview() {
    viewModelScope.launch {
        isSaving.value = true
        // The delete goes through reviewLoader, not reviewSaver, and its success is reported as an
        // event whose three fields are all null.
        when (reviewLoader.runInBackground(DeleteReviewRequest(reviewId))) {
            is BackupSuccess -> {
                EventBus.getDefault().post(ReviewUpdatedEvent(null, null, null))
            }
            is BackupError -> {
                Toaster.showUnexpectedError()
            }
        }
        sendDefaultEvent()
    }
}

/**
 * Saves the review and closes the screen.
 */
fun ReviewViewModel.saveReview() {
    viewModelScope.launch {
        isSaving.value = true
        // The comment is trimmed and a blank one becomes null, so "  Great  " is sent as "Great"
        // and "   " as null. The event below repeats the same conversion, so the request and the
        // event carry the same value.
        when (val result = reviewSaver.runInBackground(
            UpsertReviewRequest(
                bravaLioId = reviewId,
                rating = rating.value,
                comment = (commentState.value as String).trim().takeIf { it.isNotBlank() },
            )
        )) {
            is BackupSuccess -> {
                EventBus.getDefault().post(
                    ReviewUpdatedEvent(
                        result.value,
                        rating.value,
                        (commentState.value as String).trim().takeIf {
                            it.isNotBlank()
                        },
                    )
                )
            }
            is BackupError -> {
                // Error code 403 gets a short warning toast with the ban text; any other error
                // goes to Toaster.showError.
                if (result.error.code == 403) {
                    val message = ResourceUtils.getStringRes(R.string.ban_message)
                    ToastBuilder(MessageType.WARNING, ToastDuration.SHORT).apply {
                        text = message
                    }.show(0L)
                } else {
                    Toaster.showError(result.error)
                }
            }
        }
        sendDefaultEvent()
    }
}
