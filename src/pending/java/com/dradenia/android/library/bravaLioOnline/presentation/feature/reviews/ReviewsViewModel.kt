package com.dradenia.android.library.bravaLioOnline.presentation.feature.reviews

import androidx.lifecycle.viewModelScope
import com.dradenia.android.library.bravaLioOnline.domain.model.Review
import kotlinx.coroutines.launch
import java.util.Date

import o.LocationSettingsRequest
import app.error.ErrorInfo as LoggerHardwareDatabase_Impl
import o.RemoteCallResult
import o.getClientVersion
import o.getRemoteResource
import androidx.lifecycle.ViewModel
import o.hasTransientState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import o.setThumb
import androidx.lifecycle.SavedStateHandle

import org.greenrobot.eventbus.ThreadMode

/**
 * A ViewModel for Reviews screen.
 * @param arguments Arguments of the screen.
 * @param repository Repository for reviews operations.
 */
class ReviewsViewModel @Inject constructor(
    arguments: SavedStateHandle,
    private val repository: getRemoteResource
) : ViewModel() {

    // VIEW STATE

    /**
     * The state of the screen, represented by [ViewState] classes.
     */
    val reviewsState: hasTransientState<ViewState> =
        MutableStateFlow(ViewState.Loading)

    // INIT

    /**
     * The BravaLio identifier.
     */
    val reviewId: Long = arguments.get<Long>("id")!!

    /**
     * The highlighted review identifier.
     */
    val highlightedReviewId: String? = arguments.get<String>("highlighted_review_id")

    /**
     * ViewModel init method.
     */
    init {
        // The state already holds Loading, so the screen shows progress before the first result
        // arrives.
        loadReviews()
    }

    // MAIN METHODS

    /**
     * Refreshes views with current server data.
     */
    fun loadReviews() {
        viewModelScope.launch {
            // Reset on every call, so a refresh shows Loading again instead of stale data.
            reviewsState.IconCompatParcelizer(ViewState.Loading)

            // reviewId is never null here: construction throws without an "id" argument.
            when (val res = repository.RemoteActionCompatParcelizer(reviewId)) {
                is RemoteCallResult.Success -> {
                    reviewsState.IconCompatParcelizer(ViewState.Success(reviews = res.value()))
                }
                is RemoteCallResult.Failure -> {
                    reviewsState.IconCompatParcelizer(ViewState.Error(resultInfo = res.errorInfo()))
                }
            }
        }
    }

    /**
     * Listen for edited review event (by logged user).
     */
    @setThumb(read = ThreadMode.MAIN)
    fun onEvent(event: getClientVersion.AudioAttributesImplApi21Parcelizer) {
        // get current state and saved reviews
        val state = reviewsState.AudioAttributesCompatParcelizer() as? ViewState.Success ?: return
        // Edits that arrive while loading or after an error are dropped by the return above.
        val reviews = state.reviews

        // update list
        val newReviews = if (event.AudioAttributesCompatParcelizer() != null) {
            // The user's review is found by the author flag or by the event's id; it is updated in
            // place only when exactly one matches.
            val myReviews = reviews.filter { it.userIsAuthor || it.id == event.AudioAttributesCompatParcelizer() }
            if (myReviews.size == 1) {
                val myReview = myReviews.first()
                    .copy(
                        rating = event.RemoteActionCompatParcelizer(),
                        comment = event.write(),
                        userIsAuthor = true
                    )
                // The updated review moves to the front, and every matching entry is removed from
                // the rest so it appears once.
                listOf(myReview) + reviews.filterNot { it.userIsAuthor || it.id == event.AudioAttributesCompatParcelizer() }
            } else {
                // With zero or several matches, a new review is built for the logged user, marked
                // as author, with zero as the count and the current time.
                val review = Review(
                    event.AudioAttributesCompatParcelizer(),
                    LocationSettingsRequest.read()?.write().orEmpty(),
                    LocationSettingsRequest.read()?.bqi_()?.toString(),
                    event.RemoteActionCompatParcelizer(),
                    event.write(),
                    true,
                    false,
                    0,
                    Date().time
                )
                // The new review is prepended, and any earlier matches stay in the list.
                listOf(review) + reviews
            }
        } else {
            // With no id in the event, every review flagged userIsAuthor is removed.
            reviews.filterNot { it.userIsAuthor }
        }

        // set again repository
        reviewsState.IconCompatParcelizer(ViewState.Success(reviews = newReviews))
    }

    // DATA

    /**
     * A class representing current screen states.
     */
    sealed class ViewState {
        /**
         * A loading state.
         */
        object Loading : ViewState()

        /**
         * An error state.
         */
        data class Error(val resultInfo: LoggerHardwareDatabase_Impl) : ViewState()

        /**
         * A loaded/success state.
         */
        data class Success(val reviews: List<Review>) : ViewState()
    }
}
