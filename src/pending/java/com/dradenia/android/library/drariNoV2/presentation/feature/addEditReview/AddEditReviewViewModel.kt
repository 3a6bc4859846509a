/*
 * Drives a screen for editing or deleting one review, using arguments read from SavedStateHandle.
 * A review passed as JSON is decoded with Moshi and fills in the starting rating and comment.
 * Otherwise the rating comes from initial_state and the comment starts empty. saveReview checks
 * the comment, sends a ReviewUpdate and posts a ReviewEvent.Changed on success. deleteReview does
 * the same with the delete use case, and both call finish() whatever the result.
 */
package com.dradenia.android.library.drariNoV2.presentation.feature.addEditReview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dradenia.android.library.core.utils.data.UtilsJsonK
import com.dradenia.android.library.drariNoV2.domain.model.Review
import com.dradenia.android.library.drariNoV2.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

class AddEditReviewViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val reviewRepository: ReviewRepository,
    private val deleteReviewUseCase: DeleteReviewUseCase,
) : NotificationsHistoryViewModel() {

    /**
     * The id must be present, because the !! throws when the argument is missing.
     */
    val reviewId = savedStateHandle.get<Long>("id")!!

    val initialState = savedStateHandle.get<Int>("initial_state")
    /**
     * Malformed JSON is logged and gives null, so rating and comment fall back as if no review had
     * been passed.
     */
    val review = savedStateHandle.get<String>("review")
        ?.let {
            val moshi = UtilsJsonK.moshi()
            try {
                moshi
                    .adapter(Review::class.java)
                    .fromJson(it)
            } catch (e: Exception) {
                AppLogger.w(e, "fromJson(%s)", it)
                null
            }
        }
    val userName = savedStateHandle.get<String>("user_name")!!

    val isSubmitting = MutableStateFlow(false)

    // existing rating wins, otherwise the initial state is used when it is a valid star count
    val rating = MutableStateFlow<Int?>(review?.rating ?: initialState?.takeIf { it in 1..5 })

    /**
     * Prefilled with the decoded review's comment, or empty text when there is none.
     */
    private val commentInput: InputField<String> = InputField.create(this, review?.comment ?: "")

    fun commentField(): InputField<String> = commentInput

    fun deleteReview() {
        viewModelScope.launch {
            isSubmitting.value = true
            // On error only the generic message is shown, and the screen still finishes.
            when (deleteReviewUseCase(ReviewParams(reviewId))) {
                is ReviewResult.Success -> {
                    SubmitNotifier.get().notify(
                        ReviewEvent.Changed(null, null, null)
                    )
                }
                is ReviewResult.Error -> {
                    ErrorMessages.showGeneric()
                }
            }
            finish()
        }
    }

    fun saveReview() {
        // Returns before any network call when validate reports failure, showing the too-short
        // message.
        if (!commentInput.validate(
                UiText.Resource(R.string.your_comment_is_too_short_add_more_than_2_characters),
                Companion::isSingleCharacter
            )
        ) {
            return
        }
        viewModelScope.launch {
            isSubmitting.value = true
            // The comment is trimmed, and blank text is sent as null, so "  " becomes null.
            when (val result = reviewRepository.updateReview(
                ReviewUpdate(
                    id = reviewId,
                    rating = rating.value,
                    comment = commentInput.value.trim().takeIf { it.isNotEmpty() },
                )
            )) {
                is ReviewResult.Success -> {
                    SubmitNotifier.get().notify(
                        ReviewEvent.Changed(
                            result.data as String,
                            rating.value,
                            commentInput.value.trim().takeIf { it.isNotEmpty() },
                        )
                    )
                }
                is ReviewResult.Error -> {
                    // A 403 shows the ban message; any other error is shown from the error itself.
                    if (result.error.code == 403) {
                        ErrorMessages.show(R.string.ban_message)
                    } else {
                        ErrorMessages.show(result.error)
                    }
                }
            }
            finish()
        }
    }

    private companion object {
        /**
         * Counts characters that are not whitespace, so " a " gives 1 (true) and "ab" gives 2
         * (false).
         */
        private fun isSingleCharacter(text: String) = text.count { !it.isWhitespace() } == 1
    }
}
