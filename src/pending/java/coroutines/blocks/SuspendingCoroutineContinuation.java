package coroutines.blocks;

import app.coroutines.core.g_2;

import kotlin.ResultKt;

public final class SuspendingCoroutineContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public SuspendingCoroutineContinuation(kotlin.coroutines.Continuation completion, g_2 context) {
        super(completion, context);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Same single step as the context-free variant: the result is returned unchanged.
        ResultKt.throwOnFailure(result);
        return result;
    }
}
