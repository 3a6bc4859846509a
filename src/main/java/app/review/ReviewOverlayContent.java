/*
 * Runs as a composable modifier factory. It opens an outer replace group and then a branch group
 * picked by the enabled flag. In the enabled branch it keeps one HighlightReviewLambda in the
 * composer's remembered slot for the activity, id and review, and attaches it through clickable.
 * Each branch opens a different group key, so the composer can tell the two apart when enabled
 * flips.
 */
package app.review;

import com.dradenia.android.library.drariNoV2.domain.model.Review;

import app.dialog.BaseDrawerActivity;

import androidx.compose.runtime.ComposerImpl;

public final class ReviewOverlayContent implements kotlin.jvm.functions.Function3 {
    public final boolean enabled;
    public final BaseDrawerActivity fragment;
    public final Review review;
    public final long trackId;

    /**
     * When disabled, the modifier comes back unchanged. When enabled, it is passed through
     * foundation.ModifierExtensions.clickable with a callback that opens the reviews dialog.
     */
    public ReviewOverlayContent(boolean enabled, BaseDrawerActivity activityContext, long trackId, Review review) {
        this.enabled = enabled;
        this.fragment = activityContext;
        this.trackId = trackId;
        this.review = review;
    }

    @Override
    public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
        androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) modifierArg;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Number) changedArg).intValue();
        // getClass on the modifier throws NullPointerException for a null modifier before any
        // group is opened.
        modifier.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(37490165);
        if (this.enabled) {
            composerImpl.startReplaceGroup(1668310748);
            composerImpl.startReplaceGroup(-2041709391);
            boolean fragmentChanged = composerImpl.changedInstance(this.fragment);
            BaseDrawerActivity activityContext = this.fragment;
            boolean trackIdChanged = fragmentChanged | composerImpl.changed(this.trackId);
            long trackId = this.trackId;
            // The bitwise | keeps all three change checks running every time, so the composer's
            // slots stay in the same order between compositions.
            boolean inputsChanged = trackIdChanged | composerImpl.changedInstance(this.review);
            Review review = this.review;
            Object cached = composerImpl.rememberedValue();
            // The callback is rebuilt when the activity, id or review changed, or on first
            // composition when the slot still holds the empty marker.
            if (inputsChanged || cached == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                cached = new HighlightReviewLambda(activityContext, trackId, review);
                composerImpl.updateRememberedValue(cached);
            }
            modifier = foundation.ModifierExtensions.clickable(modifier, false, null, (kotlin.jvm.functions.Function0) cached, 15);
            composerImpl.endReplaceGroup();
        } else {
            composerImpl.startReplaceGroup(1668311161);
        }
        // Ends the branch group, 1668310748 or 1668311161, and the next line ends the outer group.
        // Every start here has a matching end, which the composer needs for its group structure.
        composerImpl.endReplaceGroup();
        composerImpl.endReplaceGroup();
        return modifier;
    }
}
