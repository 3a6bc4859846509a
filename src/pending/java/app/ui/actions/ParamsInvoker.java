package app.ui.actions;

public final class ParamsInvoker implements uk0.n_2 {
    public final int type;
    public final PointMapContent mapContent;
    public final uk0.a_2 action;
    public final PointDetailViewModel viewModel;
    public final boolean expanded;
    public final q3.d_2 composable;
    public final int changed;

    public ParamsInvoker(PointMapContent mapContent, uk0.a_2 action, PointDetailViewModel pointDetailViewModel, boolean expanded, q3.d_2 composable, int changed, int type) {
        this.type = type;
        this.mapContent = mapContent;
        this.action = action;
        this.viewModel = pointDetailViewModel;
        this.expanded = expanded;
        this.composable = composable;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ek0.z_2 unit = ek0.z_2.a;
        g3.l_2 composer = (g3.l_2) obj;
        // Both types make the same showPointSheet call with the stored arguments.
        switch (this.type) {
            case 0:
                // Bit 0 is always set in the value passed to G: changed 6 becomes 7, and 7 stays
                // 7.
                this.mapContent.showPointSheet(this.action, this.viewModel, this.expanded, this.composable, composer, g3.r_2.G(this.changed | 1));
                break;
            default:
                this.mapContent.showPointSheet(this.action, this.viewModel, this.expanded, this.composable, composer, g3.r_2.G(this.changed | 1));
                break;
        }
        return unit;
    }
}
