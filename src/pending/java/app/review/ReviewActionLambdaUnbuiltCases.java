package app.review;

import runtime.ComposerUtils;

import app.dialog.BaseDrawerActivity;
import app.ui.actions.PointDetailsUi;

/**
 * The types of ReviewActionLambda that no site of the program builds (3 and above: the restart of
 * PointDetailsUi.render(activity, trackId), which this version's point detail does not have; the
 * only site, app.coroutines.layout.CardUtils, builds type 2). Kept here with its lines unchanged;
 * this file stays out of the build.
 */
final class ReviewActionLambdaUnbuiltCases {
    final long trackId;

    ReviewActionLambdaUnbuiltCases(long trackId) {
        this.trackId = trackId;
    }

    Object invoke(int type, Object owner, Object action, Object composerArg) {
        switch (type) {
            default:
                ((PointDetailsUi) owner).render((BaseDrawerActivity) action, this.trackId, (androidx.compose.runtime.Composer) composerArg, ComposerUtils.updateChangedFlags(385));
                break;
        }
        return null;
    }
}
