/*
 * Continuation for CasterListFlow.emit; on resume it stores result, ORs Integer.MIN_VALUE into
 * label, and re-enters emit passing itself.
 */
package app.coroutines4;

import ntrip.ui.CasterListFlow;

public final class CasterAwaitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final CasterListFlow owner;

    public CasterAwaitContinuation(final CasterListFlow caster, final kotlin.coroutines.Continuation continuation) {
        // The caller's continuation becomes this frame's completion.
        super(continuation);
        this.owner = caster;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
