/*
 * Holds the add/edit review form state, read once from the SavedStateHandle when the view model is
 * constructed.
 */
package app.dispatch

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dradenia.android.library.drariNoV2.domain.model.Review
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.logW
import app.dialog.EventViewModel
import app.json.JsonFactory
import kotlinx.coroutines.flow.MutableStateFlow
import app.form.ValidatedStateHolder
import app.locus.intents.ApiRequestHandler

/**
 * The saved state must contain id and user_name, or construction fails on the !! checks; review
 * and initial_state are optional. The rating starts from the existing review, otherwise from
 * initial_state if it is within 1..5, otherwise null. For example, initial_state 7 with no review
 * leaves the rating null and the save button disabled.
 */
class ReviewViewModel(
    savedStateHandle: SavedStateHandle,
    val reviewSaver: ApiRequestHandler,
    val reviewLoader: ApiRequestHandler,
) : EventViewModel() {

    /**
     * Initialized Review ID.
     */
    val reviewId: Long = savedStateHandle.get<Long>("id")!!

    /**
     * Initial state (rating).
     */
    val initialState = savedStateHandle.get<Int>(
        "initial_state"
    )

    /**
     * Initialized Review.
     */
    val review: Review? = savedStateHandle.get<String>(
        "review"
    )?.let {
        // A review string that fails to parse is logged with only its length and treated as
        // absent, which puts the screen into add mode.
        try {
            JsonFactory.create().adapter(Review::class.java).fromJson(
                it
            )
        } catch (e: Exception) {
            logW(e, LogCategory.CORE) { "fromJson(Review, ${it.length} chars)" }
            null
        }
    }

    val userName: String = savedStateHandle.get<String>(
        "user_name"
    )!!

    /**
     * Flag indicating whether save operation is pending.
     */
    val isSaving = MutableStateFlow(false)

    /**
     * Updated rating.
     */
    val rating = MutableStateFlow(
        review?.rating ?: initialState?.takeIf { it in 1..5 }
    )

    /**
     * Updated comment.
     */
    @JvmField
    val commentState = ValidatedStateHolder(
        review?.comment.orEmpty(),
        viewModelScope,
    )
}
