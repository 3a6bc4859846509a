package app.geocaching;

import com.dradenia.android.sensors.SensorInfo;

import g3.i0_2;

import sensorlist.SensorMovedToEmptyLambda;

/**
 * Modifier factory used for sensor items in the sensors manager screen.
 */
public final class SensorListContent implements uk0.o_2 {
    public final boolean showHeader;
    public final boolean expanded;
    public final SensorScreenModel screenState;
    public final RoutePlannerHolder viewModel;
    public final SensorInfo sensorInfo;

    public SensorListContent(
            boolean showHeader,
            boolean expanded,
            SensorScreenModel screenState,
            RoutePlannerHolder viewModel,
            SensorInfo sensorInfo) {
        this.showHeader = showHeader;
        this.expanded = expanded;
        this.screenState = screenState;
        this.viewModel = viewModel;
        this.sensorInfo = sensorInfo;
    }

    /**
     * This returns the modifier with a click handler added only when showHeader is set.
     */
    @Override
    public final Object i(Object modifierArg, Object composerArg, Object changedArg) {
        w3.o_2 modifier = (w3.o_2) modifierArg;
        g3.l_2 it = (g3.l_2) composerArg;
        i0_2 composer = (i0_2) it;
        // Group balance: the header path opens three groups and the other path opens two. The
        // q(false) calls close exactly that many.
        composer.b0(37490165);
        if (this.showHeader) {
            composer.b0(1668310748);
            composer.b0(649529554);
            SensorScreenModel screenState = this.screenState;
            boolean screenChanged = composer.i(screenState);
            RoutePlannerHolder viewModel = this.viewModel;
            boolean modelChanged = screenChanged | composer.i(viewModel);
            SensorInfo sensorInfo = this.sensorInfo;
            // The click lambda is recreated when screenState, viewModel or sensorInfo changes, and
            // reused otherwise.
            boolean invalid = modelChanged | composer.i(sensorInfo);
            Object rememberedValue = composer.O();
            if (invalid || rememberedValue == g3.k_2.a) {
                rememberedValue = new SensorMovedToEmptyLambda(screenState, viewModel, sensorInfo);
                composer.m0(rememberedValue);
            }
            uk0.a_2 onClick = (uk0.a_2) rememberedValue;
            // expanded is passed along with the click handler.
            modifier = x1.l_2.m(modifier, this.expanded, null, onClick, 14);
            composer.q(false);
        } else {
            composer.b0(1668311161);
        }
        composer.q(false);
        composer.q(false);
        return modifier;
    }
}
