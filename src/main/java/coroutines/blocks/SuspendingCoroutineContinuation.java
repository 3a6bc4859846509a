/*
 * Continuation step that, when resumed, rethrows the exception of a failed result and otherwise
 * returns the value unchanged; completion and context pass to ContinuationImpl.
 */
package coroutines.blocks;

import kotlin.coroutines.CoroutineContext;

import kotlin.ResultKt;

public final class SuspendingCoroutineContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public SuspendingCoroutineContinuation(kotlin.coroutines.Continuation completion, CoroutineContext context) {
        super(completion, context);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
