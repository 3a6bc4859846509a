/*
 * Holds the review list for one id as a state flow that moves from Loading to Success or Error.
 * Construction reads the id and at once starts a fetch through reviewsRepository. Later events
 * edit only a Success list in place, keeping the user's own review first or removing it, with no
 * new fetch.
 */
package com.dradenia.android.library.drariNoV2.presentation.feature.reviews

import com.dradenia.android.library.drariNoV2.domain.model.Review
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date
import o.ChecksumException
import o.CrsDatabase_Impl
import androidx.lifecycle.ViewModel
import o.appendDetours
import o.enableCustomClickGesture
import o.isCustomClickGestureEnabled
import o.r8lambdarhAJ8Db6_3bBe9selIOuxRNdGZ8
import javax.inject.Inject

class ReviewsViewModel @Inject constructor(
    savedStateHandle: appendDetours,
    private val reviewsRepository: enableCustomClickGesture
) : ViewModel() {

    /**
     * Accepts any Number, such as Int or Long; a missing or non-numeric value throws during
     * construction.
     */
    val reviewId: Long = (savedStateHandle.IconCompatParcelizer("id") as Number).toLong()
    /**
     * The nullable cast yields null when the key is absent but still throws for a non-String
     * value.
     */
    val highlightedReviewId: String? = savedStateHandle.IconCompatParcelizer("highlighted_review_id") as String?

    val reviewsState = MutableStateFlow<ReviewsState>(ReviewsState.Loading)

    /**
     * Initializers run in declaration order, so reviewId is already set when this first load
     * starts.
     */
    init {
        loadReviews()
    }

    fun loadReviews() {
        viewModelScope.launch {
            // Resetting to Loading lets a repeated call show progress again.
            reviewsState.value = ReviewsState.Loading

            // If the result matches neither branch, the state stays Loading.
            when (val result = reviewsRepository.write(reviewId)) {
                is CrsDatabase_Impl.IconCompatParcelizer -> {
                    reviewsState.value = ReviewsState.Success(result.write())
                }

                is CrsDatabase_Impl.AudioAttributesCompatParcelizer -> {
                    reviewsState.value = ReviewsState.Error(result.read())
                }
            }
        }
    }

    /**
     * Runs on the main thread and changes nothing unless the list is in Success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: isCustomClickGestureEnabled.MediaBrowserCompatItemReceiver) {
        val currentReviewsState = reviewsState.value

        if (currentReviewsState is ReviewsState.Success) {
            val currentReviews = currentReviewsState.reviews

            // a review id means the user's review was saved: put it first, otherwise drop the user's reviews
            val updatedReviews = if (data.AudioAttributesCompatParcelizer() != null) {
                // Returns null for zero or several matches; with [A author, B, C] and id of B, two
                // match, so the else branch prepends a new review and keeps all three.
                val existingReview = currentReviews.singleOrNull {
                    it.userIsAuthor || it.id == data.AudioAttributesCompatParcelizer()
                }

                if (existingReview != null) {
                    listOf(
                        existingReview.copy(
                            rating = data.write(),
                            comment = data.RemoteActionCompatParcelizer(),
                            userIsAuthor = true
                        )
                    ) + currentReviews.filterNot {
                        it.userIsAuthor || it.id == data.AudioAttributesCompatParcelizer()
                    }
                } else {
                    listOf(
                        Review(
                            id = data.AudioAttributesCompatParcelizer(),
                            userName = ChecksumException.IconCompatParcelizer()?.AudioAttributesCompatParcelizer() ?: "",
                            userProfilePictureUrl = ChecksumException.IconCompatParcelizer()?.AudioAttributesImplBaseParcelizer()?.toString(),
                            rating = data.write(),
                            comment = data.RemoteActionCompatParcelizer(),
                            userIsAuthor = true,
                            isHighlighted = false,
                            likesCount = 0,
                            lastUpdated = Date().time
                        )
                    ) + currentReviews
                }
            } else {
                // A null id clears every review the user wrote.
                currentReviews.filterNot { it.userIsAuthor }
            }

            // StateFlow skips equal values, so an unchanged list emits nothing new.
            reviewsState.value = ReviewsState.Success(updatedReviews)
        }
    }

    sealed class ReviewsState {
        object Loading : ReviewsState()

        data class Success(val reviews: List<Review>) : ReviewsState()

        data class Error(val resultInfo: r8lambdarhAJ8Db6_3bBe9selIOuxRNdGZ8) :
            ReviewsState()
    }
}
