package app.dashboard.edit;

import app.geocaching.FilterStore;
import app.geocaching.GeocacheLogsScreen;

import app.camera8.LocusUtilKt;
import app.geocaching.GeocacheLogsContent;

/**
 * Kind 3 and the default (kind 6) of {@link DispatchLambda}: no site in the program builds them
 * (only kind 2, SettingsContentRenderer's restart, is built). They restart composables that
 * aren't there: app.camera8.LocusUtilKt.DistanceToPoint (LocusUtilKt has no such member) and
 * app.geocaching.GeocacheLogsContent (declared nowhere). Moved here unchanged; this file stays
 * out of the build.
 */
final class DispatchLambdaUnresolved {

    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 3:
                unit2 = Unit.INSTANCE;
                Coordinate geoPoint = (Coordinate) this.first;
                TrackStyle trackStyle = (TrackStyle) this.second;
                TrackCenterMode trackCenterMode = (TrackCenterMode) this.third;
                Modifier modifier4 = (Modifier) this.fourth;
                ((Integer) obj2).getClass();
                LocusUtilKt.DistanceToPoint(geoPoint, trackStyle, trackCenterMode, modifier4, (androidx.compose.runtime.Composer) obj, ComposerUtils.updateChangedFlags(this.changed | 1), this.defaults);
                return unit2;
            // Reached for kind 6 and for any other value outside 0 to 5.
            default:
                unit = Unit.INSTANCE;
                GeocacheLogsScreen geocacheLogsScreen = (GeocacheLogsScreen) this.first;
                Function0 function02 = (Function0) this.second;
                FilterStore filterStore = (FilterStore) this.third;
                androidx.compose.runtime.internal.ComposableLambda composableLambda = (androidx.compose.runtime.internal.ComposableLambda) this.fourth;
                ((Integer) obj2).getClass();
                GeocacheLogsContent.render(geocacheLogsScreen, function02, filterStore, composableLambda, (androidx.compose.runtime.Composer) obj, ComposerUtils.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
        }
    }
}
