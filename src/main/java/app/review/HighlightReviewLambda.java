/*
 * Opens the reviews dialog when invoked. It builds a ReviewsFragment whose arguments hold the
 * stored id and, if the review has one, the review's id as the highlighted review. It then passes
 * the fragment and the activity held in the field named fragment to
 * GeocachingUtils.showDialogForClass.
 */
package app.review;

import android.os.Bundle;

import com.dradenia.android.library.drariNoV2.domain.model.Review;

import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;

import kotlin.Unit;

public final class HighlightReviewLambda implements kotlin.jvm.functions.Function0 {
    public final BaseDrawerActivity fragment;
    public final long reviewId;
    public final Review review;

    public HighlightReviewLambda(BaseDrawerActivity activityContext, long reviewId, Review review) {
        this.fragment = activityContext;
        this.reviewId = reviewId;
        this.review = review;
    }

    @Override
    public final Object invoke() {
        BaseDrawerActivity context = this.fragment;
        long id = this.reviewId;
        Review review = this.review;
        String highlightedId = review.getId();
        ReviewsFragment reviewsFragment = new ReviewsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        // A review with a null id still opens the dialog; only the highlight key is left out of
        // the bundle.
        if (highlightedId != null) {
            bundle.putString("highlighted_review_id", highlightedId);
        }
        reviewsFragment.setArguments(bundle);
        GeocachingUtils.showDialogForClass(reviewsFragment, context);
        return Unit.INSTANCE;
    }
}
