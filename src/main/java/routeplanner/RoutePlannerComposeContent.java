/*
 * Composes a track's overview as a two-argument Compose function. Case 0 runs theme content around
 * a remembered lambda, which is a new case 1 instance holding the same track, fragment and
 * activity. Any other case remembers a chart-data producer and a handler for picked places, reads
 * the produced chart state, and passes it with the track and handler to TrackOverview.show. Both
 * branches use the same run-or-skip check.
 */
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

import app.sensor4.TrackChartDataset;

import trackview.TrackOverview;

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
                // For a mask of 2, changed is false and flags is 0; for 3, changed is true and
                // flags is 1. shouldExecute decides from these whether the body runs or the group
                // is skipped.
                boolean changed = (intValue & 3) != 2;
                int flags = intValue & 1;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, flags, changed)) {
                    ThemeSelector.ThemedContent(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1546212249, true, new RoutePlannerComposeContent(this.track, this.fragment, this.activity, 1), composerImpl, 54), composerImpl, 48, 1);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue2 = (Integer) obj2;
                boolean changed = (intValue2 & 3) != 2;
                int flags = intValue2 & 1;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, flags, changed)) {
                    // Remembered slots are used in call order, so the producer slot must stay
                    // ahead of the handler slot. The producer is rebuilt when the track is a new
                    // instance or when the slot is still empty on first composition.
                    boolean trackChanged = composerImpl.changedInstance(this.track);
                    Object producer = composerImpl.rememberedValue();
                    Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
                    if (trackChanged || producer == empty) {
                        // from its callers: this version's producer of a track's chart values, as the track
                        // screen's chart content builds it (app.track.ui.TrackContentLambda)
                        producer = new TrackLoader(this.track, null, 1);
                        composerImpl.updateRememberedValue(producer);
                    }
                    // produceState gets the track together with the producer, and its current
                    // value is read on every composition that runs this branch.
                    TrackChartDataset overviewState = (TrackChartDataset) ComposerUtils.produceState(null, this.track, (Function2) producer, composerImpl, 6).getValue();
                    // Bitwise or runs all three changedInstance calls; a short-circuit || could
                    // skip calls and shift the slots that follow.
                    boolean keysChanged = composerImpl.changedInstance(this.track) | composerImpl.changedInstance(this.fragment) | composerImpl.changedInstance(this.activity);
                    Object actionHandler = composerImpl.rememberedValue();
                    if (keysChanged || actionHandler == empty) {
                        // Case 0 of TrackActionHandler gets all three keys, so it is rebuilt when
                        // any of them changes identity.
                        actionHandler = new TrackActionHandler(0, this.track, this.fragment, this.activity);
                        composerImpl.updateRememberedValue(actionHandler);
                    }
                    // from its callers: this version's overview takes the track, its chart values and the
                    // handler of a picked place; the other version's source string and styling have no use here.
                    TrackOverview.show(this.track, overviewState, (Function1) actionHandler, composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
