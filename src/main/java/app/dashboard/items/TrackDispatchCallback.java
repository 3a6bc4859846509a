/*
 * Adapts a TrackDetailScreens section to a two-argument callback. invoke takes the Composer as its
 * first argument, ignores the second, and draws the section chosen by kind for the stored track.
 */
package app.dashboard.items;

import runtime.ComposerUtils;
import locus.api.objects.geoData.Track;

public final class TrackDispatchCallback implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final TrackDetailScreens actions;
    public final Track track;

    /**
     * The third int is not stored; kind comes from the last argument.
     */
    public TrackDispatchCallback(TrackDetailScreens trackDetailScreens, Track track, int i, int i2) {
        this.kind = i2;
        this.actions = trackDetailScreens;
        this.track = track;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        Track track = this.track;
        TrackDetailScreens trackDetailScreens = this.actions;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // Kinds 1 and 2 both draw BrideMexSection, and any kind other than 0 to 3 draws
        // WaypointsSection. The mask 49 is 48 with the low bit set; TrackActionsComposable passes
        // 48 when it draws these sections directly.
        switch (this.kind) {
            case 0:
                trackDetailScreens.TrackIntervalsSection(track, composer, ComposerUtils.updateChangedFlags(49));
                return unit2;
            case 1:
                trackDetailScreens.BrideMexSection(track, composer, ComposerUtils.updateChangedFlags(49));
                return unit2;
            case 2:
                trackDetailScreens.BrideMexSection(track, composer, ComposerUtils.updateChangedFlags(49));
                return unit2;
            case 3:
                trackDetailScreens.TrackElevationSection(track, composer, ComposerUtils.updateChangedFlags(49));
                return unit2;
            default:
                trackDetailScreens.WaypointsSection(track, composer, ComposerUtils.updateChangedFlags(49));
                return unit2;
        }
    }
}
