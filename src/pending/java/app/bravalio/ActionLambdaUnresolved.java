package app.bravalio;

import app.anchors.VerticalAnchor;
import app.constraints.AnchorHelper;
import app.constraints.AnimatedValue;
import app.constraints.ConstraintOptions;
import app.constraints.ConstraintRefs;
import app.constraints.ConstraintScope;
import app.grid.GridSpan;
import app.grid.GridSpanDefaults;
import app.units.DpLength;
import app.profile.ItemCountViewModel;
import app.ui6.AnnotatedText;
import weltatra.android.locus.R;

/**
 * Kinds 0 and 4-11 of {@link ActionLambda}: no site in the program builds them (only kinds 13 and
 * 28 are built), and the types they name (app.grid.GridSpan, app.constraints.*, app.anchors.*,
 * app.units.DpLength) are declared nowhere: a lazy-grid span block, two ConstraintLayout
 * constrainAs blocks and graphics-layer alpha blocks of screens not in this program. Moved here
 * unchanged; this file stays out of the build.
 * Kind 17, built by no site either, formats a task count read from an ItemCountViewModel field
 * (itemCount) that the program's ItemCountViewModel (the profile state) does not have.
 */
final class ActionLambdaUnresolved {
    public final int kind = 0;

    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 17:
                // The current item count is passed as the string's only argument, as text.
                return new AnnotatedText(R.string.notify_center_tasks_count_X, new AnnotatedText[]{new AnnotatedText(String.valueOf(((ItemCountViewModel) obj).itemCount.getIntValue()), null, 0L, 0L, null, 254)}, 0L, 252);
            case 0:
                // Builds a fresh span from the default on every call.
                long span = AppUtilsKt.validatedSpan(GridSpanDefaults.DEFAULT_SPAN);
                return new GridSpan(span);
            case 4:
                ConstraintScope constraintScope = (ConstraintScope) obj;
                constraintScope.bindParent(new ConstraintOptions(null, "parent"));
                // Fixed 56 dp height. Kind 11 uses the same links but spreads the height and adds
                // a bottom link.
                ConstraintOptions height = new ConstraintOptions(new DpLength(56.0f), null);
                constraintScope.heightDelegate.setValue(ConstraintScope.PROPERTIES[1], constraintScope, height);
                ConstraintRefs refs = constraintScope.refs;
                VerticalAnchor.linkTo(constraintScope.start, refs.start, 0.0f, 6);
                AnchorHelper.linkTo(constraintScope.top, refs.center, 0.0f, 6);
                VerticalAnchor.linkTo(constraintScope.end, refs.end, 0.0f, 6);
                return unit;
            case 5:
                ((AnimatedValue) obj).setAlpha(1.0f);
                return unit;
            case 6:
                ((AnimatedValue) obj).setAlpha(0.0f);
                return unit;
            case 7:
                ((AnimatedValue) obj).setAlpha(0.0f);
                return unit;
            case 8:
                ((AnimatedValue) obj).setAlpha(1.0f);
                return unit;
            case 9:
                ((AnimatedValue) obj).setAlpha(0.0f);
                return unit;
            case 10:
                ((AnimatedValue) obj).setAlpha(0.0f);
                return unit;
            case 11:
                ConstraintScope constraintScope2 = (ConstraintScope) obj;
                constraintScope2.bindParent(new ConstraintOptions(null, "parent"));
                ConstraintOptions height2 = new ConstraintOptions(null, "spread");
                constraintScope2.heightDelegate.setValue(ConstraintScope.PROPERTIES[1], constraintScope2, height2);
                ConstraintRefs refs2 = constraintScope2.refs;
                VerticalAnchor.linkTo(constraintScope2.start, refs2.start, 0.0f, 6);
                AnchorHelper.linkTo(constraintScope2.top, refs2.center, 0.0f, 6);
                VerticalAnchor.linkTo(constraintScope2.end, refs2.end, 0.0f, 6);
                // The bottom edge sits 32 below the parent bottom, with a margin that differs from
                // the other links.
                AnchorHelper.linkTo(constraintScope2.bottom, refs2.bottom, -32.0f, 4);
                return unit;
        }
    }
}
