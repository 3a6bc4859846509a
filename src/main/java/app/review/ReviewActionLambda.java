/*
 * Packs three composable bodies into one Function2, chosen by type. Type 0 draws an edit icon
 * button whose click runs a remembered ReviewTaskLambda for the activity, track id and review.
 * Type 1 forwards to SearchFilters.editButton, and type 2 forwards to CardUtils.card. The
 * constructor used fixes the type for the first two cases, while the five-argument constructor
 * takes the type from its caller.
 */
package app.review;

import runtime.ComposerUtils;
import com.dradenia.android.library.drariNoV2.domain.model.Review;

import app.dialog.BaseDrawerActivity;
import app.filter.SearchFilters;
import app.ui.actions.PointDetailsUi;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

public final class ReviewActionLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Holds the Review for type 0, the SearchFilters for type 1 and the Modifier for type 2. Owner
     * holds the activity for types 0 and 1 and the OffsetProvider for type 2.
     */
    public final Object action;
    public final Object owner;
    public final long trackId;
    public final int type;

    public ReviewActionLambda(BaseDrawerActivity activityContext, long trackId, Review review) {
        this.type = 0;
        this.owner = activityContext;
        this.trackId = trackId;
        this.action = review;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int type = this.type;
        Unit unit = Unit.INSTANCE;
        Object action = this.action;
        Object owner = this.owner;
        switch (type) {
            case 0: {
                BaseDrawerActivity context = (BaseDrawerActivity) owner;
                Review review = (Review) action;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int intValue = ((Number) changedArg).intValue();
                // The low two bits of the flags from Compose say whether inputs may have changed.
                // A value of 2 gives (2 & 3) == 2, so changed is false, while 0 or 1 gives true.
                // ComposerUtils.shouldExecute uses this and the low bit to decide whether to draw
                // or skip.
                boolean changed = (intValue & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, 1 & intValue, changed)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_edit, 6, null);
                    boolean contextChanged = composerImpl.changedInstance(context);
                    long trackId = this.trackId;
                    // The bitwise | instead of || makes every changed and changedInstance call run
                    // on each composition. Each call reads and updates its own slot in the
                    // composer, so skipping one would shift the slots after it.
                    boolean inputsChanged = composerImpl.changed(trackId) | contextChanged | composerImpl.changedInstance(review);
                    Object cached = composerImpl.rememberedValue();
                    // A new callback is built only when an input changed or nothing was stored
                    // yet, so a recomposition with the same activity, id and review reuses the
                    // same instance.
                    if (inputsChanged || cached == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        cached = new ReviewTaskLambda(context, trackId, review);
                        composerImpl.updateRememberedValue(cached);
                    }
                    RichTextComponents.showIconButton(resourceImage, null, null, false, null, null, (kotlin.jvm.functions.Function0) cached, composerImpl, 0, 62);
                } else {
                    // Skipping keeps the group's earlier output in place when nothing relevant
                    // changed.
                    composerImpl.skipToGroupEnd();
                }
                break;
            }
            case 1:
                ((SearchFilters) action).editButton((BaseDrawerActivity) owner, this.trackId, (androidx.compose.runtime.Composer) composerArg, ComposerUtils.updateChangedFlags(385));
                break;
            case 2:
                app.coroutines.layout.CardUtils.card((androidx.compose.foundation.text.selection.OffsetProvider) owner, (androidx.compose.ui.Modifier) action, this.trackId, (androidx.compose.runtime.Composer) composerArg, ComposerUtils.updateChangedFlags(1));
                break;
            // Types 3 and above (the restart of PointDetailsUi.render, which this version's point
            // detail does not have) are built by no site: the only site, CardUtils, builds type 2. The
            // call stands in ReviewActionLambdaUnbuiltCases.java.
            default:
                throw new IllegalStateException("ReviewActionLambda type " + type + " not written");
        }
        return unit;
    }

    public ReviewActionLambda(Object owner, Object action, long trackId, int changed, int type) {
        this.type = type;
        this.owner = owner;
        this.action = action;
        this.trackId = trackId;
    }

    public ReviewActionLambda(SearchFilters searchFilters, BaseDrawerActivity activityContext, long trackId, int changed) {
        this.type = 1;
        this.action = searchFilters;
        this.owner = activityContext;
        this.trackId = trackId;
    }
}
