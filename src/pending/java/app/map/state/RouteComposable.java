/*
 * A composable body that builds the chart surface. It chains fillMaxSize, a horizontal scrollable
 * driven by the touch handler's scroll state and a decay-based fling, and a ScrollPointerHandler
 * input. It then adds a marker input when an input function is present and an optional tap input,
 * and draws through a canvas whose draw function is a remembered ContentBlock. Each helper object
 * is stored with rememberedValue and rebuilt only when one of its inputs changed. The
 * rememberedValue calls must stay in the same order on every pass, because the composer hands out
 * slots by position.
 */
package app.map.state;

import runtime.ComposerUtils;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import animation.DecayAnimations;

import coroutines.CoroutineScope;

import decay.DecayAnimation;

import drawing.CanvasComposable;

import gestures.DecayFling;
import gestures.Fling;
import gestures.FlowValue;
import gestures.ScrollController;
import gestures.Scrollables;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import layer.LayoutHelper;

import layout.FillModifier;
import app.layout.compose.SizeModifiers;

import chart.theme.ValueHolder2;

import app.cache3.CartesianChartModel;

import androidx.compose.ui.Modifier;

import pointer.PointerInputFactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ContentBlock;
import androidx.compose.runtime.MutableState;

import suspending.TapHandler;

import app.ui6.ComposeLambda;

import app.values.Unit2;

public final class RouteComposable implements Function3 {
    public final ChartHost host;
    public final ElmeVioViewModel onTap;
    public final TouchHandler owner;
    public final CoroutineScope layoutHelper;
    public final Function1 inputHandler;
    public final MutableState layoutState;
    public final LayoutHelper mapState;
    public final CartesianChartModel styleProvider;
    public final ValueHolder2 colorProvider;
    public final CartesianChartModel labelProvider;

    public RouteComposable(ChartHost chartHost, ElmeVioViewModel elmeVioViewModel, TouchHandler touchHandler, CoroutineScope coroutineScope, Function1 function1, MutableState mutableState, LayoutHelper mapLayoutHelper, CartesianChartModel cartesianChartModel, ValueHolder2 valueHolder2, CartesianChartModel cartesianChartModel2) {
        this.host = chartHost;
        this.onTap = elmeVioViewModel;
        this.owner = touchHandler;
        this.layoutHelper = coroutineScope;
        this.inputHandler = function1;
        this.layoutState = mutableState;
        this.mapState = mapLayoutHelper;
        this.styleProvider = cartesianChartModel;
        this.colorProvider = valueHolder2;
        this.labelProvider = cartesianChartModel2;
    }

    @Override
    public final Object invoke(Object p3, Object p4, Object p5) {
        Composer composer = (Composer) p4;
        int changed = (Integer) p5;
        // Example: changed 16 gives 16 & 0x11 = 16, so needsUpdate is false, while 17 or 0 makes
        // it true. Bit 0 is passed to shouldExecute separately as forceFlag.
        boolean needsUpdate = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, forceFlag, needsUpdate)) {
            FillModifier fillModifier = SizeModifiers.fillMaxSize;
            ChartHost host = this.host;
            boolean dragEnabled = host.gestures.isDragEnabled();
            ElmeVioViewModel onTap = this.onTap;
            boolean tapChanged = composerImpl.changed(onTap);
            TouchHandler owner = this.owner;
            boolean ownerChanged = tapChanged | composerImpl.changed(owner);
            CoroutineScope layoutHelper = this.layoutHelper;
            boolean zoomInvalid = ownerChanged | composerImpl.changed(layoutHelper);
            // On first composition the slot holds the Composer empty sentinel, which forces
            // creation even when no input reports a change.
            Object zoomValue = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (zoomInvalid || zoomValue == empty) {
                // Rebuilt whenever onTap, owner or the coroutine scope changed, then cast to
                // Function2 to act as the zoom handler in the pointer inputs below.
                zoomValue = new ComposeLambda(5, layoutHelper, onTap, owner);
                composerImpl.updateRememberedValue(zoomValue);
            }
            Function2 zoomHandler = (Function2) zoomValue;
            boolean tapEnabled = host.gestures.isTapEnabled();
            // The two decay objects come from separate rememberDecay calls, each at its own
            // position in the composition.
            DecayAnimation decay = DecayAnimations.rememberDecay(composerImpl);
            boolean decayChanged = composerImpl.changed(decay);
            Object flingValue = composerImpl.rememberedValue();
            if (decayChanged || flingValue == empty) {
                flingValue = new DecayFling(decay);
                composerImpl.updateRememberedValue(flingValue);
            }
            Object fling = (DecayFling) flingValue;
            DecayAnimation secondDecay = DecayAnimations.rememberDecay(composerImpl);
            // A second slot, keyed on owner, the first fling and the second decay. When none of
            // these changed and the slot is filled, the stored fling is reused; otherwise the
            // DecayFling obtained above is stored and used.
            boolean flingChanged = composerImpl.changed(owner) | composerImpl.changed(fling);
            boolean flingInvalid = composerImpl.changed(secondDecay) | flingChanged;
            Object rememberedFling = composerImpl.rememberedValue();
            if (!flingInvalid && rememberedFling != empty) {
                fling = rememberedFling;
            } else {
                composerImpl.updateRememberedValue(fling);
            }
            Fling flingBehavior = (Fling) fling;
            ScrollController scrollController = owner.scrollableState;
            boolean scrollEnabled = owner.isScrollEnabled();
            // Horizontal only, and enabled by owner.isScrollEnabled() as read during this
            // composition; 32 is passed through as given.
            Modifier scrollModifier = Scrollables.scrollable(fillModifier, scrollController, FlowValue.Horizontal, scrollEnabled, flingBehavior, 32);
            // changedInstance compares owner by reference, whereas changed compares by equals. An
            // equal but different owner object therefore still rebuilds the handler.
            boolean dragChanged = composerImpl.changedInstance(owner) | composerImpl.changed(zoomHandler);
            Function1 inputHandler = this.inputHandler;
            boolean dragInvalid = dragChanged | composerImpl.changed(inputHandler) | composerImpl.changed(dragEnabled);
            Object dragValue = composerImpl.rememberedValue();
            if (dragInvalid || dragValue == empty) {
                dragValue = new ScrollPointerHandler(owner, zoomHandler, inputHandler, dragEnabled);
                composerImpl.updateRememberedValue(dragValue);
            }
            Modifier dragModifier = PointerInputFactory.pointerInput(scrollModifier, zoomHandler, inputHandler, (PointerInputEventHandler) dragValue);
            Modifier tapModifier = Modifier.Companion;
            Modifier markerModifier;
            // The marker input exists only when inputHandler is non-null. Each branch opens its
            // own replace group with a distinct key, so the slots inside do not shift when the
            // condition flips between compositions.
            if (inputHandler != null) {
                composerImpl.startReplaceGroup(1260207385);
                Boolean tapEnabledKey = tapEnabled;
                boolean markerInvalid = composerImpl.changed(inputHandler) | composerImpl.changed(tapEnabled);
                Object markerValue = composerImpl.rememberedValue();
                if (markerInvalid || markerValue == empty) {
                    // Rebuilt when inputHandler or the tap flag changed; both values also serve as
                    // pointerInput keys.
                    markerValue = new MarkerPointerHandler(inputHandler, tapEnabled);
                    composerImpl.updateRememberedValue(markerValue);
                }
                markerModifier = PointerInputFactory.pointerInput(tapModifier, inputHandler, tapEnabledKey, (PointerInputEventHandler) markerValue);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(1260589894);
                composerImpl.endReplaceGroup();
                // With no marker input, markerModifier is the empty Modifier.Companion, so then()
                // below adds nothing.
                markerModifier = tapModifier;
            }
            Modifier combinedModifier = dragModifier.then(markerModifier);
            // The tap input is added only while owner reports scrolling enabled, again in keyed
            // groups so the remembered TapHandler keeps its slot.
            if (owner.isScrollEnabled() && zoomHandler != null) {
                composerImpl.startReplaceGroup(1260694798);
                boolean tapInvalid = composerImpl.changed(inputHandler) | composerImpl.changed(zoomHandler);
                Object tapValue = composerImpl.rememberedValue();
                if (tapInvalid || tapValue == empty) {
                    tapValue = new TapHandler(1, inputHandler, zoomHandler);
                    composerImpl.updateRememberedValue(tapValue);
                }
                tapModifier = PointerInputFactory.pointerInput(tapModifier, inputHandler, zoomHandler, (PointerInputEventHandler) tapValue);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(1260934118);
                composerImpl.endReplaceGroup();
            }
            // The final chain runs scrollable, then drag input, then marker input, then tap input.
            Modifier chartModifier = combinedModifier.then(tapModifier);
            MutableState layoutState = this.layoutState;
            boolean layoutChanged = composerImpl.changed(layoutState);
            LayoutHelper mapState = this.mapState;
            // The content block is keyed on all nine captured values that ContentBlock receives,
            // so a change to any of them builds a new ContentBlock.
            boolean contentChanged = layoutChanged | composerImpl.changedInstance(mapState) | composerImpl.changed(host) | composerImpl.changedInstance(onTap) | composerImpl.changedInstance(owner);
            CartesianChartModel styleProvider = this.styleProvider;
            boolean styleChanged = contentChanged | composerImpl.changedInstance(styleProvider);
            ValueHolder2 colorProvider = this.colorProvider;
            boolean colorChanged = styleChanged | composerImpl.changedInstance(colorProvider) | composerImpl.changedInstance(layoutHelper);
            CartesianChartModel labelProvider = this.labelProvider;
            boolean contentInvalid = colorChanged | composerImpl.changedInstance(labelProvider);
            Object contentValue = composerImpl.rememberedValue();
            if (contentInvalid || contentValue == empty) {
                ContentBlock contentBlock = new ContentBlock(layoutState, mapState, host, onTap, owner, styleProvider, layoutHelper, colorProvider, labelProvider, 1);
                composerImpl.updateRememberedValue(contentBlock);
                contentValue = contentBlock;
            }
            // The remembered ContentBlock is passed as the canvas draw function, with 0 as the
            // changed flags.
            CanvasComposable.canvas(chartModifier, (Function1) contentValue, composerImpl, 0);
        } else {
            // When nothing changed and skipping is allowed, the group keeps its previous output.
            composerImpl.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }
}
