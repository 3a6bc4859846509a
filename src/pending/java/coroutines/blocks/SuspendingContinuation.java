package coroutines.blocks;

import app.coroutines3.h_2;

import app.locus.util3.a2_2;

public final class SuspendingContinuation extends h_2 {

    public SuspendingContinuation(ik0.c_2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // No suspension points: one resume step returns the received result unchanged.
        a2_2.P(result);
        return result;
    }
}
