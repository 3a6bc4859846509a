package coroutines.blocks;

import app.coroutines.core.g_2;

import app.locus.util3.a2_2;

public final class SuspendingCoroutineContinuation extends kk0.c_2 {

    public SuspendingCoroutineContinuation(ik0.c_2 completion, g_2 context) {
        super(completion, context);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Same single step as the context-free variant: the result is returned unchanged.
        a2_2.P(result);
        return result;
    }
}
