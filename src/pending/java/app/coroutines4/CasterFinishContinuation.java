/*
 * Keeps result and label for a suspended CasterListFlow.emit and, once resumed, flags label's sign
 * bit before calling emit with itself.
 */
package app.coroutines4;

import ntrip.ui.CasterListFlow;

public final class CasterFinishContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final CasterListFlow owner;

    public CasterFinishContinuation(final CasterListFlow casterListFlow, final kotlin.coroutines.Continuation continuation) {
        // The incoming continuation is handed to ContinuationImpl as completion.
        super(continuation);
        this.owner = casterListFlow;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
