/*
 * Composes one of two panels of the guidance screen, chosen by mode. It calls a fragment method
 * with the stored ready state, enabled flag and callback, plus the composer received as the first
 * argument. Mode 0 shows the route item; any other mode shows the items panel.
 */
package app.navigation2;

import runtime.ComposerUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PanelActionHandler implements Function2 {
    public final int mode;
    public final ChooseGuidanceFragment viewModel;
    public final ReadyState state;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 callback;

    /**
     * The mode comes from the last argument, i2; the fragment, state, flag and callback come from
     * the first four.
     */
    public PanelActionHandler(ChooseGuidanceFragment guideSettingsScreen, ReadyState readyState, boolean z, kotlin.jvm.functions.Function0 function0, int i, int i2) {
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
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                // Both branches pass the value of ComposerUtils.updateChangedFlags(9) as the
                // changed flags.
                viewModel.showRouteItem(this.state, this.enabled, this.callback, composer, ComposerUtils.updateChangedFlags(9));
                return unit;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                viewModel.showItemsPanel(this.state, this.enabled, this.callback, composer2, ComposerUtils.updateChangedFlags(9));
                return unit;
        }
    }
}
