/*
 * Continuation step that rethrows a failed result's exception on resume and otherwise returns the
 * value unchanged.
 */
package coroutines.blocks;

import app.coroutines3.h_2;

import kotlin.ResultKt;

public final class SuspendingContinuation extends h_2 {

    public SuspendingContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
