/*
 * Lazy-list item content that draws one of two waypoint action buttons for a point. Id 0 shows the
 * load-all label, and any other id shows the hide-all label. Each branch gates on shouldExecute,
 * then remembers a PointShowAction keyed on onDismiss, viewModel and point. The remembered action
 * goes to PointDetailsUi.ActionButton as its click handler.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import app.ui6.AnnotatedText;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import locus.api.objects.geoData.Point;
import weltatra.android.locus.R;
import app.searchpager.ScrollAnimations;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import kotlin.Unit;

public final class WaypointActionLambda implements Function3 {
    public final int id;
    public final Function0 onDismiss;
    public final PointDetailViewModel viewModel;
    public final Point point;

    public WaypointActionLambda(Function0 onDismiss, PointDetailViewModel viewModel, Point point, int id) {
        this.id = id;
        this.onDismiss = onDismiss;
        this.viewModel = viewModel;
        this.point = point;
    }

    @Override
    public final Object invoke(Object obj, Object p1, Object p2) {
        Point point = this.point;
        PointDetailViewModel viewModel = this.viewModel;
        Function0 onDismiss = this.onDismiss;
        switch (this.id) {
            case 0:
                LazyItemScope scrollAnimations = (LazyItemScope) obj;
                Composer composer = (Composer) p1;
                int intValue = ((Number) p2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // (intValue & 17) != 16 checks bits 0 and 4: a value of 16 gives false, while 17
                // or 0 gives true.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 17) != 16)) {
                    PointDetailsUi pointDetailsUi = PointDetailsUi.INSTANCE;
                    AnnotatedText annotatedText = new AnnotatedText(R.string.load_all_waypoints, new AnnotatedText[0], 0L, 252);
                    // The non-short-circuit | makes every changed call run, so each input is
                    // compared and stored in the composer's slots even when an earlier one already
                    // changed.
                    boolean changed = composerImpl.changedInstance(onDismiss) | composerImpl.changed(viewModel) | composerImpl.changed(point);
                    Object action = composerImpl.rememberedValue();
                    // A new action is built only when an input changed or nothing is remembered
                    // yet; otherwise the same instance is reused across recompositions.
                    if (changed || action == Composer.Companion.getEmpty()) {
                        // The load branch passes 0 as PointShowAction's last argument, while the
                        // hide branch passes 1.
                        action = new PointShowAction(onDismiss, viewModel, point, 0);
                        composerImpl.updateRememberedValue(action);
                    }
                    pointDetailsUi.ActionButton(R.drawable.ic_gc_waypoints, annotatedText, false, (Function0) action, composer, 24640, 4);
                } else {
                    composerImpl.skipCurrentGroup();
                }
                break;
            // Any id other than 0 takes this hide-all branch.
            default:
                LazyItemScope scrollAnimations2 = (LazyItemScope) obj;
                Composer composer2 = (Composer) p1;
                int intValue2 = ((Number) p2).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, (intValue2 & 17) != 16)) {
                    PointDetailsUi pointDetailsUi2 = PointDetailsUi.INSTANCE;
                    AnnotatedText annotatedText2 = new AnnotatedText(R.string.hide_all_waypoints, new AnnotatedText[0], 0L, 252);
                    boolean changed2 = composerImpl2.changedInstance(onDismiss) | composerImpl2.changed(viewModel) | composerImpl2.changed(point);
                    Object action2 = composerImpl2.rememberedValue();
                    if (changed2 || action2 == Composer.Companion.getEmpty()) {
                        action2 = new PointShowAction(onDismiss, viewModel, point, 1);
                        composerImpl2.updateRememberedValue(action2);
                    }
                    pointDetailsUi2.ActionButton(R.drawable.ic_gc_waypoints, annotatedText2, false, (Function0) action2, composer2, 24640, 4);
                } else {
                    composerImpl2.skipCurrentGroup();
                }
                break;
        }
        // Both branches break to this line, so the callback always returns Unit.
        return Unit.INSTANCE;
    }
}
