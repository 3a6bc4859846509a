/*
 * Replays a call to CoordinateGridItem.ReviewItem with the arguments saved at construction, in the
 * form Compose uses to restart a composable. Each invoke passes the stored activity, track id,
 * review, enabled flag, flags, style and flags2 unchanged.
 */
package app.review;

import com.dradenia.android.library.drariNoV2.domain.model.Review;

import app.dialog.BaseDrawerActivity;
import app.ui6.ItemStyle;

import bradanix.CoordinateGridItem;

import kotlin.Unit;

import runtime.ComposerUtils;

public final class ReviewTrackLambda implements kotlin.jvm.functions.Function2 {
    public final Review review;
    /**
     * Holds the activity passed to ReviewItem as its first argument.
     */
    public final BaseDrawerActivity track;
    public final long trackId;
    /**
     * Holds the CoordinateGridItem whose ReviewItem is called.
     */
    public final CoordinateGridItem exporter;
    public final boolean enabled;
    public final int flags;
    public final ItemStyle modifier;
    /**
     * Serves as the saved changed mask: invoke sets bit 1 before passing it through
     * updateChangedFlags, so 6 becomes 7.
     */
    public final int startIndex;
    public final int flags2;

    public ReviewTrackLambda(CoordinateGridItem coordinateGridItem, BaseDrawerActivity activityContext, long trackId, Review review, boolean enabled, int flags, ItemStyle itemStyle, int startIndex, int flags2) {
        this.exporter = coordinateGridItem;
        this.track = activityContext;
        this.trackId = trackId;
        this.review = review;
        this.enabled = enabled;
        this.flags = flags;
        this.modifier = itemStyle;
        this.startIndex = startIndex;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Number) changedArg).intValue();
        // Only the stored mask, with bit 1 set, reaches ReviewItem; the caller's changed value
        // plays no part in it.
        int changedFlags = ComposerUtils.updateChangedFlags(this.startIndex | 1);
        CoordinateGridItem coordinateGridItem = this.exporter;
        BaseDrawerActivity activityContext = this.track;
        long trackId = this.trackId;
        Review review = this.review;
        boolean enabled = this.enabled;
        int flags = this.flags;
        ItemStyle itemStyle = this.modifier;
        int flags2 = this.flags2;
        coordinateGridItem.ReviewItem(activityContext, trackId, review, enabled, flags, itemStyle, composer, changedFlags, flags2);
        return Unit.INSTANCE;
    }
}
