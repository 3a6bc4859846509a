/*
 * Builds the argument Bundle for a new AddEditReviewFragment from the captured review id, the
 * given user's display name, the review encoded as JSON and an optional initial state, then shows
 * that dialog over the captured host activity.
 */
package app.dispatch;

import android.os.Bundle;

import app.auth4.LocusWorldUser;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.json.JsonFactory;

import com.dradenia.android.library.drariNoV2.domain.model.Review;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

// Opens the review editor dialog with the review passed as JSON.
public final class ReviewDetailsNavigation implements Function2 {

    /**
     * Nullable; when null the initial_state key is left out of the Bundle entirely rather than
     * stored with a default.
     */
    public final Integer initialState;
    public final Review review;
    public final BaseDrawerActivity host;
    public final long reviewId;

    public ReviewDetailsNavigation(BaseDrawerActivity host, long reviewId, Review review, Integer initialState) {
        this.host = host;
        this.reviewId = reviewId;
        this.review = review;
        this.initialState = initialState;
    }

    /**
     * The first argument is only checked for null; the dialog is shown over the host captured at
     * construction, not over that argument.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        BaseDrawerActivity baseDrawerActivity = (BaseDrawerActivity) first;
        LocusWorldUser worldUser = (LocusWorldUser) second;
        baseDrawerActivity.getClass();
        worldUser.getClass();
        AddEditReviewFragment dialog = new AddEditReviewFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("id", this.reviewId);
        arguments.putString("user_name", worldUser.displayName);
        kotlin.Lazy lazyJson = JsonFactory.lazyInstance;
        // Encodes the review with a Moshi adapter for Review with no qualifier annotations and
        // stores the resulting String under the review key.
        String reviewJson = JsonFactory.create(new Object[0], null, 6)
                .adapter(Review.class, com.squareup.moshi.internal.Util.NO_ANNOTATIONS, null)
                .toJson(this.review);
        arguments.putString("review", reviewJson);
        if (this.initialState != null) {
            arguments.putInt("initial_state", this.initialState.intValue());
        }
        dialog.setArguments(arguments);
        GeocachingUtils.showDialogForClass(dialog, this.host);
        return Unit.INSTANCE;
    }
}
