/*
 * Loads the reviews of one record and keeps them as UI state, patching the list in place when a
 * review is saved or deleted. The record id and an optional highlighted review id come from the
 * saved state handle. init starts the first load and getReviews repeats it; each outcome replaces
 * the state with success or error. onEvent, delivered on the main thread by the event bus, changes
 * the list only after a successful load.
 */
package app.review

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.drarino.remote.PoiRepository
import app.account2.UserManager2
import app.dialog.EventViewModel
import app.dispatch.ReviewUpdatedEvent as ReviewEvent
import com.dradenia.android.library.drariNoV2.domain.model.Review
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

class ReviewsViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: PoiRepository
) : EventViewModel() {
    /**
     * Throws if the arguments carry no id, so the screen cannot open without a record.
     */
    val recordId: Long = savedStateHandle["id"]!!
    val highlightedReviewId: String? = savedStateHandle["highlighted_review_id"]
    val state = MutableStateFlow<ReviewsUiState>(ReviewDefaults.INSTANCE)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReviewEvent) {
        // Events that arrive while loading or in the error state are dropped.
        val current = state.value as? SuccessState ?: return
        val reviews = current.reviews
        val id = event.reviewId
        // A null id means the user's review was deleted, so only the entries the user authored are
        // removed.
        val updatedReviews = if (id == null) {
            // Example: with the user's own m1 and other reviews x and y, an event with id m1 gives
            // the updated m1, then x and y. A new id n gives a fresh n, then m1, x and y, unless
            // m1 is the user's own, in which case m1 is rewritten in place.
            reviews.filterNot { it.userIsAuthor }
        }
        else {
            // update the user's own review, or put a new one in front of the list
            reviews.singleOrNull { it.userIsAuthor || it.id == id }?.let { currentReview ->
                listOf(
                    currentReview.copy(
                        rating = event.rating,
                        comment = event.text,
                        userIsAuthor = true
                    )
                ) + reviews.filter { !it.userIsAuthor && it.id != id }
            } ?: listOf(
                Review(
                    id = id,
                    userName = UserManager2.findCurrentUser(true)?.displayName ?: "",
                    userProfilePictureUrl = UserManager2.findCurrentUser(true)?.photoUri?.toString(),
                    rating = event.rating,
                    comment = event.text,
                    userIsAuthor = true,
                    isHighlighted = false,
                    likesCount = 0,
                    lastUpdated = Date().time
                )
            ) + reviews
        }
        // A new SuccessState replaces the old one; the fragment collects it and recomposes.
        state.value = SuccessState(reviews = updatedReviews)
    }

    init {
        // Runs in viewModelScope, so the load is cancelled when the view model is cleared.
        viewModelScope.launch {
            repository.loadReviews(recordId).fold(
                onSuccess = {
                    state.value = SuccessState(reviews = it)
                },
                onFailure = {
                    state.value = ErrorState(it.getErrorInfo())
                }
            )
        }
    }

    /**
     * Loads the reviews again (the retry of the error state), in the same way as the first load.
     */
    fun getReviews() {
        // Each call starts its own load, and whichever finishes last sets the state.
        viewModelScope.launch {
            repository.loadReviews(recordId).fold(
                onSuccess = {
                    state.value = SuccessState(reviews = it)
                },
                onFailure = {
                    state.value = ErrorState(it.getErrorInfo())
                }
            )
        }
    }
}

/** Id of the saved review, as the server returned it; null after a delete. */
private val ReviewEvent.reviewId: String?
    get() = review?.toString()

/** Comment sent with the review; null when blank or after a delete. */
private val ReviewEvent.text: String?
    get() = comment
