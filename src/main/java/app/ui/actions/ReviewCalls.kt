package app.ui.actions

import com.dradenia.android.library.drariNoV2.domain.model.BravaLioReviews
import com.dradenia.android.library.drariNoV2.domain.model.Review

/*
 * The review members that PointDetailsUi.ReviewsSection reads in getter form.
 */

/** The review that the server picked to show first ([BravaLioReviews.highlightedReview]). */
internal fun BravaLioReviews.getHighlightedReview(): Review? = highlightedReview

/** The user's own review of the place ([BravaLioReviews.userReview]); null while they have none. */
internal fun BravaLioReviews.getUserReview(): Review? = userReview
