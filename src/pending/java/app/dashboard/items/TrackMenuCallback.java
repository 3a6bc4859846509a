/*
 * Draws a track detail section again for a stored track and view model when invoked with a
 * Composer. Kind 0 draws MediaAttachmentsSection and kind 1 draws TrackActionsSection, and the
 * second invoke argument is ignored.
 */
package app.dashboard.items;

import runtime.ComposerUtils;
import locus.api.objects.geoData.Track;

public final class TrackMenuCallback implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final TrackDetailScreens actions;
    public final Track track;
    public final TrackViewModel host;

    /**
     * The two constructors differ only in parameter order, and that order picks the kind: track
     * then model gives 1, model then track gives 0. The int argument is ignored in both.
     */
    public TrackMenuCallback(TrackDetailScreens trackDetailScreens, Track track, TrackViewModel trackViewModel, int i) {
        this.kind = 1;
        this.actions = trackDetailScreens;
        this.track = track;
        this.host = trackViewModel;
    }

    public TrackMenuCallback(TrackDetailScreens trackDetailScreens, TrackViewModel trackViewModel, Track track, int i) {
        this.kind = 0;
        this.actions = trackDetailScreens;
        this.host = trackViewModel;
        this.track = track;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        TrackViewModel trackViewModel = this.host;
        Track track = this.track;
        TrackDetailScreens trackDetailScreens = this.actions;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        switch (i) {
            case 0:
                // 393 is 392 with the low bit set, the base mask TrackActionsComposable passes
                // when it draws this section directly.
                trackDetailScreens.MediaAttachmentsSection(ComposerUtils.updateChangedFlags(393), composer, track, trackViewModel);
                return unit2;
            default:
                // Likewise 449 is TrackActionsComposable's 448 with the low bit set.
                trackDetailScreens.TrackActionsSection(ComposerUtils.updateChangedFlags(449), composer, track, trackViewModel);
                return unit2;
        }
    }
}
