package app.navigation2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Mode 0 draws the route item, any other mode the items panel. Only the first argument, the
 * composer, is read.
 */
public final class PanelActionHandler implements Function2 {
    public final int mode;
    public final ChooseGuidanceFragment viewModel;
    public final ReadyState state;
    public final boolean enabled;
    public final uk0.a_2 callback;

    /**
     * The fifth int argument is not stored.
     */
    public PanelActionHandler(ChooseGuidanceFragment guideSettingsScreen, ReadyState readyState, boolean z, uk0.a_2 function0, int i, int i2) {
        this.mode = i2;
        this.viewModel = guideSettingsScreen;
        this.state = readyState;
        this.enabled = z;
        this.callback = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                g3.l_2 composer = (g3.l_2) obj;
                viewModel.showRouteItem(this.state, this.enabled, this.callback, composer, g3.r_2.G(9));
                return unit;
            default:
                g3.l_2 composer2 = (g3.l_2) obj;
                viewModel.showItemsPanel(this.state, this.enabled, this.callback, composer2, g3.r_2.G(9));
                return unit;
        }
    }
}
