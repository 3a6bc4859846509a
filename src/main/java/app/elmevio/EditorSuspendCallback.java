/*
 * Resume state for the owner flow's suspending collect call. On resumption it keeps the result and
 * re-enters collect with itself, so collect continues from its saved label.
 */
package app.elmevio;

import app.flow.SwitchingFlow;

/**
 * Continuation of the suspending collect call of the owner flow.
 */
public final class EditorSuspendCallback extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final SwitchingFlow owner;
    public Object result;
    public int label;

    public EditorSuspendCallback(SwitchingFlow owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells collect this is a resumed call rather than a new one.
        label |= (int)-2147483648;
        return owner.collect(null, this);
    }
}
