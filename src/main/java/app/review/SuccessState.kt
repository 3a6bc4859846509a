/*
 * Carries the loaded review list; the view model replaces it whenever reviews change.
 */
package app.review

import com.dradenia.android.library.drariNoV2.domain.model.Review

internal data class SuccessState(
    val reviews: List<Review>
) : ReviewsUiState() {

    override fun toString() = "Success(reviews=$reviews)"
}
