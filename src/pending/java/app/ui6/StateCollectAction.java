/*
 * Callback tied to a coroutine scope and a chart animation state; the constructor's argument order
 * sets the variant. Variant 0 launches a StateCollector and returns Unit. Variant 1 launches one
 * only if the state confirms a change to Closed, and returns Boolean.TRUE.
 */
package app.ui6;

import kotlin.jvm.functions.Function0;
import app.ui8.ChartAnimationState;
import app.ui8.ChartMode;
import coroutines.CoroutineLauncher;
import scopes.CoroutineScope;
import app.values.Unit2;

public final class StateCollectAction implements Function0 {
    public final int variant;
    public final CoroutineScope scope;
    public final ChartAnimationState state;

    /**
     * Passing the scope first selects variant 0.
     */
    public StateCollectAction(CoroutineScope coroutineScope, ChartAnimationState chartAnimationState) {
        this.variant = 0;
        this.scope = coroutineScope;
        this.state = chartAnimationState;
    }

    /**
     * Passing the state first selects variant 1.
     */
    public StateCollectAction(ChartAnimationState chartAnimationState, CoroutineScope coroutineScope) {
        this.variant = 1;
        this.state = chartAnimationState;
        this.scope = coroutineScope;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        CoroutineScope coroutineScope = this.scope;
        ChartAnimationState chartAnimationState = this.state;
        switch (i) {
            case 0:
                CoroutineLauncher.launch(coroutineScope, null, null, new StateCollector(chartAnimationState, null, 0), 3);
                return Unit2.INSTANCE;
            default:
                // Only close when the state accepts the change to Closed.
                if (((Boolean) chartAnimationState.confirmChange.invoke(ChartMode.Closed)).booleanValue()) {
                    // StateCollector mode 2 is launched only after confirmChange accepts Closed.
                    CoroutineLauncher.launch(coroutineScope, null, null, new StateCollector(chartAnimationState, null, 2), 3);
                }
                // TRUE is returned whether or not confirmChange accepted the change.
                return Boolean.TRUE;
        }
    }
}
