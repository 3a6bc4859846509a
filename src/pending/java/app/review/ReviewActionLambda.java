package app.review;

import com.dradenia.android.library.drariNoV2.domain.model.Review;

import app.dialog.BaseDrawerActivity;
import app.dispatch6.ActivityContext;
import app.filter.SearchFilters;
import app.ui.actions.PointDetailsUi;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

import app.values.z_2;

import g3.i0_2;
import g3.r_2;

import weltatra.android.locus.R;

public final class ReviewActionLambda implements uk0.n_2 {
    public final Object action;
    public final Object owner;
    public final long trackId;
    public final int type;

    /**
     * Type 0: an edit button whose click opens review details through ReviewTaskLambda type 0.
     */
    public ReviewActionLambda(ActivityContext activityContext, long trackId, Review review) {
        this.type = 0;
        this.owner = activityContext;
        this.trackId = trackId;
        this.action = review;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int type = this.type;
        z_2 unit = z_2.a;
        Object action = this.action;
        Object owner = this.owner;
        switch (type) {
            case 0: {
                ActivityContext context = (ActivityContext) owner;
                Review review = (Review) action;
                g3.l_2 composer = (g3.l_2) composerArg;
                int intValue = ((Number) changedArg).intValue();
                boolean changed = (intValue & 3) != 2;
                i0_2 composerImpl = (i0_2) composer;
                if (composerImpl.R(1 & intValue, changed)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_edit, 6, null);
                    boolean contextChanged = composerImpl.i(context);
                    long trackId = this.trackId;
                    // Uses | rather than ||, so all three comparisons run every time instead of
                    // stopping at the first change.
                    boolean inputsChanged = composerImpl.f(trackId) | contextChanged | composerImpl.i(review);
                    Object cached = composerImpl.O();
                    // The click callback is rebuilt only when the context, trackId or review
                    // changed, or when nothing is cached yet.
                    if (inputsChanged || cached == g3.k_2.a) {
                        cached = new ReviewTaskLambda(context, trackId, review);
                        composerImpl.m0(cached);
                    }
                    RichTextComponents.showIconButton(resourceImage, null, null, false, null, null, (uk0.a_2) cached, composerImpl, 0, 62);
                } else {
                    composerImpl.U();
                }
                break;
            }
            case 1:
                ((SearchFilters) action).editButton((ActivityContext) owner, this.trackId, (g3.l_2) composerArg, r_2.G(385));
                break;
            case 2:
                m2.b_2.a((x2.o_2) owner, (w3.o_2) action, this.trackId, (g3.l_2) composerArg, r_2.G(1));
                break;
            default:
                ((PointDetailsUi) owner).render((BaseDrawerActivity) action, this.trackId, (g3.l_2) composerArg, r_2.G(385));
                break;
        }
        return unit;
    }

    /**
     * owner and action are cast per type inside invoke, so they must match what that branch
     * expects. Type 2 reads owner as x2.o_2, and types 3 and above read it as PointDetailsUi.
     * changed is not stored.
     */
    public ReviewActionLambda(Object owner, Object action, long trackId, int changed, int type) {
        this.type = type;
        this.owner = owner;
        this.action = action;
        this.trackId = trackId;
    }

    /**
     * Type 1: the edit button of SearchFilters. changed is not stored.
     */
    public ReviewActionLambda(SearchFilters searchFilters, ActivityContext activityContext, long trackId, int changed) {
        this.type = 1;
        this.action = searchFilters;
        this.owner = activityContext;
        this.trackId = trackId;
    }
}
