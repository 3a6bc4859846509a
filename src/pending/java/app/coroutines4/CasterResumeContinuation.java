/*
 * Resumption state for CasterListFlow.emit; invokeSuspend records the result, keeps label's low
 * bits while setting its top bit, and calls emit again.
 */
package app.coroutines4;

import ntrip.ui.CasterListFlow;

public final class CasterResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final CasterListFlow owner;

    public CasterResumeContinuation(final CasterListFlow casterListFlow, final kotlin.coroutines.Continuation continuation) {
        // The passed continuation is stored by the superclass as completion.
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
