package app.review;

import com.dradenia.android.library.drariNoV2.domain.model.Review;

import app.dispatch6.ActivityContext;

import g3.i0_2;

public final class ReviewOverlayContent implements uk0.o_2 {
    public final boolean enabled;
    public final ActivityContext fragment;
    public final Review review;
    public final long trackId;

    /**
     * When disabled, the modifier comes back unchanged. When enabled, it is passed through
     * x1.l_2.m with a callback that opens the reviews dialog.
     */
    public ReviewOverlayContent(boolean enabled, ActivityContext activityContext, long trackId, Review review) {
        this.enabled = enabled;
        this.fragment = activityContext;
        this.trackId = trackId;
        this.review = review;
    }

    @Override
    public final Object i(Object modifierArg, Object composerArg, Object changedArg) {
        w3.o_2 modifier = (w3.o_2) modifierArg;
        g3.l_2 composer = (g3.l_2) composerArg;
        ((Number) changedArg).intValue();
        // Throws NullPointerException if no modifier was passed.
        modifier.getClass();
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.b0(37490165);
        if (this.enabled) {
            composerImpl.b0(1668310748);
            composerImpl.b0(-2041709391);
            boolean fragmentChanged = composerImpl.i(this.fragment);
            ActivityContext activityContext = this.fragment;
            // Uses | so that the fragment, trackId and review comparisons all run every time.
            boolean trackIdChanged = fragmentChanged | composerImpl.f(this.trackId);
            long trackId = this.trackId;
            boolean inputsChanged = trackIdChanged | composerImpl.i(this.review);
            Review review = this.review;
            Object cached = composerImpl.O();
            // A new callback is built only when one of the three inputs changed or nothing is
            // cached yet.
            if (inputsChanged || cached == g3.k_2.a) {
                cached = new HighlightReviewLambda(activityContext, trackId, review);
                composerImpl.m0(cached);
            }
            modifier = x1.l_2.m(modifier, false, null, (uk0.a_2) cached, 15);
            composerImpl.q(false);
        } else {
            composerImpl.b0(1668311161);
        }
        composerImpl.q(false);
        composerImpl.q(false);
        return modifier;
    }
}
