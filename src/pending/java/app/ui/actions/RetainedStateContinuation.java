/*
 * Resumption frame for FlowContinuation.execute: invokeSuspend stores the resumed result, sets the
 * sign bit of label, and calls execute again with null and itself.
 */
package app.ui.actions;

import kotlin.coroutines.Continuation;

public final class RetainedStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;

    public final FlowContinuation view;

    public RetainedStateContinuation(FlowContinuation view, Continuation continuation) {
        super(continuation);
        this.view = view;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.view.execute(null, this);
    }
}
