package app.review;

import app.layout.compose.v1_2;

import app.values.z_2;

import g3.r_2;

public final class ReviewStateLambda implements uk0.n_2 {
    public final v1_2 state;
    public final int type;
    public final ReviewsFragment fragment;
    public final int changed;

    /**
     * type 0 draws EmptyState and any other value draws Loading; both receive the captured state.
     */
    public ReviewStateLambda(ReviewsFragment reviewsFragment, v1_2 state, int changed, int type) {
        this.type = type;
        this.fragment = reviewsFragment;
        this.state = state;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int type = this.type;
        z_2 unit = z_2.a;
        int changed = this.changed;
        v1_2 state = this.state;
        ReviewsFragment reviewsFragment = this.fragment;
        g3.l_2 composer = (g3.l_2) composerArg;
        ((Number) changedArg).intValue();
        switch (type) {
            case 0:
                // changed | 1 sets the lowest bit of the captured flags, so 4 becomes 5. The flags
                // handed to invoke are read but not used.
                reviewsFragment.EmptyState(state, composer, r_2.G(changed | 1));
                break;
            default:
                reviewsFragment.Loading(state, composer, r_2.G(changed | 1));
                break;
        }
        return unit;
    }
}
