package routeplanner;

import runtime.ComposerUtils;
import androidx.compose.runtime.Composer;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

import app.point.SelectionItemFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import locus.api.objects.geoData.Track;

import theme.ThemeSelector;

import trackstate.TrackOverviewState;

import trackview.TrackOverview;

/**
 * Index 0 wraps the index 1 content in AppTheme. Index 1 renders the track overview for the route
 * planner.
 */
public final class RoutePlannerComposeContent implements Function2 {
    public final int caseIndex;
    public final Track track;
    public final SelectionItemFragment fragment;
    public final RoutePlannerActivity activity;

    public RoutePlannerComposeContent(Track track, SelectionItemFragment fragment, RoutePlannerActivity k, int i) {
        this.caseIndex = i;
        this.track = track;
        this.fragment = fragment;
        this.activity = k;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                int i = RoutePlannerActivity.$stable;
                // changed is false only when the low two bits equal 2. Both values go to R(),
                // which decides between rendering and U().
                boolean changed = (intValue & 3) != 2;
                int flags = intValue & 1;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, flags, changed)) {
                    // The composable lambda is keyed by a fixed number, and the nested instance is
                    // created with index 1.
                    ThemeSelector.ThemedContent(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1546212249, true, new RoutePlannerComposeContent(this.track, this.fragment, this.activity, 1), composerImpl, 54), composerImpl, 48, 1);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue2 = (Integer) obj2;
                int i3 = RoutePlannerActivity.$stable;
                boolean changed = (intValue2 & 3) != 2;
                int flags = intValue2 & 1;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, flags, changed)) {
                    boolean trackChanged = composerImpl.changedInstance(this.track);
                    Object producer = composerImpl.rememberedValue();
                    Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
                    // The state producer is remembered in the slot table. It is rebuilt only when
                    // the track changes or the slot is still empty.
                    if (trackChanged || producer == empty) {
                        producer = new TrackStateProducer(this.track, null, 1);
                        composerImpl.updateRememberedValue(producer);
                    }
                    TrackOverviewState overviewState = (TrackOverviewState) ComposerUtils.produceState(null, this.track, (Function2) producer, composerImpl, 6).getValue();
                    // Uses non-short-circuit | so all three i() calls run on every pass. The
                    // handler is rebuilt if any one of the captured objects changes.
                    boolean keysChanged = composerImpl.changedInstance(this.track) | composerImpl.changedInstance(this.fragment) | composerImpl.changedInstance(this.activity);
                    Object actionHandler = composerImpl.rememberedValue();
                    if (keysChanged || actionHandler == empty) {
                        actionHandler = new TrackActionHandler(0, this.track, this.fragment, this.activity);
                        composerImpl.updateRememberedValue(actionHandler);
                    }
                    // "ROUTE_PLANNER" is passed as the fixed source string for this overview.
                    TrackOverview.show(this.track, overviewState, null, (Function1) actionHandler, null, null, "ROUTE_PLANNER", null, false, null, null, null, composerImpl, 1572928, 0, 4020);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
