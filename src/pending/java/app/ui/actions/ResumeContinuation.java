/*
 * Continuation frame for ContinuationDispatcher.pulseAnimate: on resume it stores the result, sets
 * the resume flag in label and calls pulseAnimate again with itself.
 */
package app.ui.actions;

import kotlin.coroutines.Continuation;
import app.settings.ui.ContinuationDispatcher;

public final class ResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean Z$0;
    public Object result;
    public int label;
    public final ContinuationDispatcher this$0;

    public ResumeContinuation(ContinuationDispatcher continuationDispatcher, Continuation continuation) {
        super(continuation);
        this.this$0 = continuationDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters pulseAnimate with a null first argument and this frame.
        return this.this$0.pulseAnimate(null, this);
    }
}
