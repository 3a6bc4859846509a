/*
 * Holds one CasterListFlow owner plus mutable result and label; each resume stores the result,
 * marks label and re-enters owner.emit with this frame.
 */
package app.coroutines4;

import ntrip.ui.CasterListFlow;

public final class CasterRetryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final CasterListFlow owner;

    public CasterRetryContinuation(final CasterListFlow casterListFlow, final kotlin.coroutines.Continuation continuation) {
        // The caller's continuation becomes this frame's completion.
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
