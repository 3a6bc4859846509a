/*
 * Builds a modifier for a sensor item inside a composed modifier. When showHeader is set, it adds
 * a clickable whose handler is a remembered DeferredComputation over the screen model, holder and
 * sensor, with enabled taken from expanded. Otherwise it returns the incoming modifier untouched.
 * showSensorScreen creates it with showHeader false.
 */
package app.geocaching;

import com.dradenia.android.sensors.SensorInfo;

import androidx.compose.runtime.ComposerImpl;


/**
 * Modifier factory used for sensor items in the sensors manager screen.
 */
public final class SensorListContent implements kotlin.jvm.functions.Function3 {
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

    @Override
    public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
        androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) modifierArg;
        androidx.compose.runtime.Composer it = (androidx.compose.runtime.Composer) composerArg;
        ComposerImpl composer = (ComposerImpl) it;
        // Group nesting must balance across both branches: the true branch opens two groups and
        // closes one, the false branch opens one, and the two endReplaceGroup calls after the
        // branch close the remaining inner group and this outer one.
        composer.startReplaceGroup(37490165);
        if (this.showHeader) {
            composer.startReplaceGroup(1668310748);
            composer.startReplaceGroup(649529554);
            SensorScreenModel screenState = this.screenState;
            boolean screenChanged = composer.changedInstance(screenState);
            RoutePlannerHolder viewModel = this.viewModel;
            boolean modelChanged = screenChanged | composer.changedInstance(viewModel);
            SensorInfo sensorInfo = this.sensorInfo;
            // All three instance checks are combined with | so each records its slot; the click
            // handler is rebuilt when any of the three objects differs by identity, or on first
            // composition.
            boolean invalid = modelChanged | composer.changedInstance(sensorInfo);
            Object rememberedValue = composer.rememberedValue();
            if (invalid || rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                rememberedValue = new app.dispatch5.DeferredComputation(screenState, viewModel, sensorInfo);
                composer.updateRememberedValue(rememberedValue);
            }
            kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) rememberedValue;
            modifier = app.coroutine3.MaterialThemeKt.clickable(modifier, this.expanded, null, onClick, 14);
            composer.endReplaceGroup();
        } else {
            composer.startReplaceGroup(1668311161);
        }
        composer.endReplaceGroup();
        composer.endReplaceGroup();
        return modifier;
    }
}
