/*
 * Resume state for the owner's suspending emit call. On resumption it stores the result and calls
 * emit again with itself, so emit can continue from its saved label.
 */
package app.elmevio;

import app.flow3.StageCollector;

/**
 * Continuation of the suspending runStage call of the owner.
 */
public final class EditorLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final StageCollector owner;
    public Object result;
    public int label;

    public EditorLoadContinuation(StageCollector owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this continuation as resumed, so emit reuses it instead of
        // treating the call as fresh.
        label |= (int)-2147483648;
        return owner.emit(null, this);
    }
}
