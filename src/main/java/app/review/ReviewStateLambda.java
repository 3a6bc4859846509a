/*
 * Re-invokes one of two ReviewsFragment composables with stored arguments. Type 0 calls EmptyState
 * and any other type calls Loading. Each call gets the saved PaddingValues and the saved changed
 * flags, passed through ComposerUtils.updateChangedFlags.
 */
package app.review;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;

import runtime.ComposerUtils;

public final class ReviewStateLambda implements kotlin.jvm.functions.Function2 {
    public final PaddingValues state;
    public final int type;
    public final ReviewsFragment fragment;
    public final int changed;

    public ReviewStateLambda(ReviewsFragment reviewsFragment, PaddingValues state, int changed, int type) {
        this.type = type;
        this.fragment = reviewsFragment;
        this.state = state;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int type = this.type;
        Unit unit = Unit.INSTANCE;
        int changed = this.changed;
        PaddingValues state = this.state;
        ReviewsFragment reviewsFragment = this.fragment;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Number) changedArg).intValue();
        switch (type) {
            case 0:
                // Bit 1 is set on the saved flags first, so 6 becomes 7, and both branches apply
                // the same step.
                reviewsFragment.EmptyState(state, composer, ComposerUtils.updateChangedFlags(changed | 1));
                break;
            default:
                reviewsFragment.Loading(state, composer, ComposerUtils.updateChangedFlags(changed | 1));
                break;
        }
        return unit;
    }
}
