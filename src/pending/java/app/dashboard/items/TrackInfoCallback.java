package app.dashboard.items;

/**
 * Re-invokes a track sheet composable with its saved arguments. kind 0 calls
 * TrackDetailSheetEntry, and any other kind calls TrackDetailSheet.
 */
public final class TrackInfoCallback implements uk0.n_2 {
    public final int kind;
    public final TrackDetailScreens actions;
    public final uk0.a_2 onAction;
    public final TrackViewModel state;
    public final q3.d_2 modifier;
    public final int this_variant;

    public TrackInfoCallback(TrackDetailScreens trackDetailScreens, uk0.a_2 function0, TrackViewModel trackViewModel, q3.d_2 composableLambda, int i, int i2) {
        this.kind = i2;
        this.actions = trackDetailScreens;
        this.onAction = function0;
        this.state = trackViewModel;
        this.modifier = composableLambda;
        this.this_variant = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        ek0.z_2 unit2 = ek0.z_2.a;
        int i2 = this.this_variant;
        switch (i) {
            case 0:
                g3.l_2 p0 = (g3.l_2) obj;
                TrackDetailScreens trackDetailScreens = this.actions;
                uk0.a_2 function0 = this.onAction;
                TrackViewModel trackViewModel = this.state;
                q3.d_2 composableLambda = this.modifier;
                // Bit 0 is set on the saved flags before they go through G into the call, for
                // example 392 becomes 393.
                int changed = g3.r_2.G(i2 | 1);
                trackDetailScreens.TrackDetailSheetEntry(function0, trackViewModel, composableLambda, p0, changed);
                return unit2;
            default:
                g3.l_2 p02 = (g3.l_2) obj;
                TrackDetailScreens trackDetailScreens2 = this.actions;
                uk0.a_2 function02 = this.onAction;
                TrackViewModel trackViewModel2 = this.state;
                q3.d_2 composableLambda2 = this.modifier;
                int changed2 = g3.r_2.G(i2 | 1);
                trackDetailScreens2.TrackDetailSheet(function02, trackViewModel2, composableLambda2, p02, changed2);
                return unit2;
        }
    }
}
