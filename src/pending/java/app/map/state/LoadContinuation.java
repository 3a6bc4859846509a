/*
 * A suspension frame for CombinedSuspendLambda.runAnimation. When resumed, it keeps the delivered
 * value in result and calls runAnimation again with itself, so the suspended call continues from
 * this frame.
 */
package app.map.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import app.coroutines.layout.CombinedSuspendLambda;

public final class LoadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CombinedSuspendLambda delegate;


    public LoadContinuation(CombinedSuspendLambda combinedSuspendLambda, Continuation continuation2) {
        super(continuation2);
        this.delegate = combinedSuspendLambda;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Only the top bit is set; the lower bits of label keep their value.
        this.label |= Integer.MIN_VALUE;
        return this.delegate.runAnimation(null, this);
    }
}
