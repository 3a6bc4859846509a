/*
 * Acts on values emitted by a flow, running the stored action for selected ones and returning Unit
 * without suspending. Mode 0 reacts to n_2 instances. Any other mode reads each value as a Number
 * and reacts when its int value is 1, so 1.5 triggers the action and 2 does not.
 */
package app.ui.content;

import app.flow.collect.n_2;

import kotlin.Unit;

public final class VisibilityCollector implements xn0.ContinuationFlowCollector {
    public final int mode;
    public final kotlin.jvm.functions.Function0 action;

    public VisibilityCollector(int mode, kotlin.jvm.functions.Function0 action) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final Object emitOrSuspend(Object value, kotlin.coroutines.Continuation continuation) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        kotlin.jvm.functions.Function0 action = this.action;
        switch (mode) {
            case 0:
                // The cast comes before instanceof, so a value that is not a b2.j_2 throws
                // ClassCastException, while null passes the cast and fails the test.
                if ((b2.j_2) value instanceof n_2) {
                    action.invoke();
                }
                return unit;
            default:
                if (((Number) value).intValue() == 1) {
                    action.invoke();
                }
                return unit;
        }
    }
}
