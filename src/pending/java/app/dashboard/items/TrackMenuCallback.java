package app.dashboard.items;

import locus.api.objects.geoData.Track;

/**
 * Re-invokes a track section. Argument order selects kind: track before host gives 1 (actions),
 * host before track gives 0 (attachments). The int argument is ignored.
 */
public final class TrackMenuCallback implements uk0.n_2 {
    public final int kind;
    public final TrackDetailScreens actions;
    public final Track track;
    public final TrackViewModel host;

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
        ek0.z_2 unit2 = ek0.z_2.a;
        TrackViewModel trackViewModel = this.host;
        Track track = this.track;
        TrackDetailScreens trackDetailScreens = this.actions;
        g3.l_2 composer = (g3.l_2) obj;
        switch (i) {
            case 0:
                // 393 and 449 are the first-call flags 392 and 448 with bit 0 set.
                trackDetailScreens.MediaAttachmentsSection(g3.r_2.G(393), composer, track, trackViewModel);
                return unit2;
            default:
                trackDetailScreens.TrackActionsSection(g3.r_2.G(449), composer, track, trackViewModel);
                return unit2;
        }
    }
}
