/*
 * Drives a screen that adds, edits or deletes a review for the item keyed by the saved-state id.
 * SavedStateHandle supplies the starting values: an optional review decoded from JSON, the user
 * name and an optional initial rating, which seed the rating flow and the comment form field.
 * submitReview validates the comment, calls the add use case and, on success, posts a
 * ReviewEvent.Updated to the default EventBus. deleteReview does the same with the delete use
 * case. Both set isSubmitting first and call sendDefaultEvent at the end, whatever the result.
 */
package com.dradenia.android.library.bravaLioOnline.presentation.feature.addEditReview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import o.LogLevel
import logging.LogWriter
import com.dradenia.android.library.core.logger.Logger
import com.dradenia.android.library.core.logger.LoggerTag
import app.dialog.EventViewModel as BaseViewModel
import com.dradenia.android.library.core.presentation.ErrorNotifier
import com.dradenia.android.library.core.presentation.FormField
import com.dradenia.android.library.core.presentation.UiText
import com.dradenia.android.library.core.utils.ActionResult
import com.dradenia.android.library.core.utils.data.UtilsJsonK
import com.dradenia.android.library.bravaLioOnline.domain.model.AddReviewRequest
import com.dradenia.android.library.bravaLioOnline.domain.model.DeleteReviewRequest
import com.dradenia.android.library.bravaLioOnline.domain.model.Review
import com.dradenia.android.library.bravaLioOnline.domain.useCase.AddReviewUseCase
import com.dradenia.android.library.bravaLioOnline.domain.useCase.DeleteReviewUseCase
import com.dradenia.android.library.bravaLioOnline.presentation.event.ReviewEvent
import com.dradenia.android.library.drariNoOnline.R
import com.squareup.moshi.Moshi
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * ViewModel for adding, editing and deleting a review.
 */
class AddEditReviewViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val addReviewUseCase: AddReviewUseCase,
    private val deleteReviewUseCase: DeleteReviewUseCase,
) : BaseViewModel() {

    /**
     * Throws a NullPointerException if the saved state has no id; the same id goes into both the
     * add and the delete requests.
     */
    val id: Long = savedStateHandle["id"]!!

    /**
     * Decodes the optional review JSON with the shared Moshi instance; a missing key gives null
     * without any parsing.
     */
    val review: Review? = savedStateHandle.get<String>("review")?.let { json ->
        val moshi: Moshi = UtilsJsonK.moshi()
        try {
            moshi.adapter(Review::class.java).fromJson(json)
        } catch (e: Exception) {
            // log only when warnings are enabled
            val logger = Logger.instance
            // A parse failure is logged as a warning only when the logger's minimum level priority
            // is at or below WARN, and the review then falls back to null.
            if (logger.minLevel.priority <= LogLevel.WARN.priority) {
                LogWriter.w(e, LoggerTag.of(logger, null), "fromJson($json)")
            }
            null
        }
    }

    val userName: String = savedStateHandle["user_name"]!!

    val initialState: Int? = savedStateHandle["initial_state"]

    val isSubmitting = MutableStateFlow(false)

    /**
     * An existing review rating wins; otherwise initial_state is used only if it lies in 1..5. For
     * example, 3 gives 3, while 7 or a missing value gives null.
     */
    val rating: MutableStateFlow<Int?> =
        MutableStateFlow(
            when {
                review == null ||review.rating == null -> {
                   initialState?.takeIf { it in 1..5 }
                }

                else -> review.rating
            },
        )

    /**
     * Starts from the existing comment, or empty text for a new review.
     */
    val comment: FormField<String> = FormField.create(this, review?.comment ?: "")

    fun submitReview() {
        // When validation fails, the method returns here before any coroutine starts, and the
        // too-short message goes to the comment field.
        if (!comment.validate(
                UiText.Resource(R.string.your_comment_is_too_short_add_more_than_2_characters),
            ) { it.isNotBlank() && it.trim().length <= 2 }
        ) {
            return
        }

        viewModelScope.launch {
            isSubmitting.value = true
            // The comment is trimmed and sent as null when nothing is left, so "  " reaches the
            // request as no comment.
            val result =
                addReviewUseCase(
                    AddReviewRequest(
                        id,
                        rating.value,
                        comment.value
                            .trim()
                            .takeUnless { it.isEmpty() },
                    ),
                )

            when (result) {
                is ActionResult.Success -> {
                    EventBus.getDefault().post(
                        ReviewEvent.Updated(
                            result.value,
                            rating.value,
                            comment.value
                                .trim()
                                .takeUnless { it.isEmpty() },
                        ),
                    )
                }

                is ActionResult.Error -> {
                    // check if user is banned
                    if (result.error.code == 403) {
                        // Error code 403 shows the ban message; any other error shows the generic
                        // one.
                        ErrorNotifier.showError(R.string.ban_message)
                    } else {
                        ErrorNotifier.showError()
                    }
                }
            }
            // Runs after both success and error.
            sendDefaultEvent()
        }
    }

    fun deleteReview() {
        viewModelScope.launch {
            isSubmitting.value = true
            val result = deleteReviewUseCase(DeleteReviewRequest(id))
            // A successful delete posts Updated with no review value, rating or comment.
            when (result) {
                is ActionResult.Success -> EventBus.getDefault().post(ReviewEvent.Updated(null, null, null))
                is ActionResult.Error -> ErrorNotifier.showError()
            }
            sendDefaultEvent()
        }
    }

    companion object {
        /**
         * True only when exactly one character is neither a letter nor a digit: "a-b" gives true,
         * while "a-b!" and "ab" give false.
         */
        private fun checkSingleInvalidChar(value: String): Boolean {
            val count = value.count { !it.isLetterOrDigit() }
            return count == 1
        }
    }
}
