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
            // Kinds 0 and 5: no site builds them either (no file but SettingsContentRenderer, kind 2,
            // constructs DispatchLambda); they restart AppHelpers.TrackRowCompose and
            // ComponentsKt.showTitleText, which this version does not have. Moved here unchanged.
            case 0:
                unit = Unit.INSTANCE;
                VariableDef variableDef = (VariableDef) this.first;
                AppUtils appUtils = (AppUtils) this.second;
                Track track = (Track) this.third;
                Modifier modifier = (Modifier) this.fourth;
                ((Integer) obj2).getClass();
                // The second argument is only cast and null-checked; its value is ignored and the
                // stored changed flags are used instead, with the lowest bit forced on (4 becomes
                // 5). The same pattern repeats in every case.
                AppHelpers.TrackRowCompose(variableDef, appUtils, track, modifier, (androidx.compose.runtime.Composer) obj, ComposerUtils.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
            case 5:
                unit = Unit.INSTANCE;
                MessageSeverity messageSeverity = (MessageSeverity) this.first;
                AnnotatedText annotatedText3 = (AnnotatedText) this.second;
                // Reads fourth before third because the kind-5 constructor stores the modifier in
                // fourth and the callback in third, while showTitleText takes the modifier first.
                Modifier modifier6 = (Modifier) this.fourth;
                Function0 function0 = (Function0) this.third;
                ((Integer) obj2).getClass();
                ComponentsKt.showTitleText(messageSeverity, annotatedText3, modifier6, function0, (androidx.compose.runtime.Composer) obj, ComposerUtils.updateChangedFlags(this.changed | 1), this.defaults);
                return unit;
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
