/*
 * Suspension state for SyncRunner.performSyncTask2. invokeSuspend stores the resumed value, sets
 * the top bit of label, and calls performSyncTask2 again with this continuation and null as the
 * first argument.
 */
package app.sync3;

import app.error.ErrorInfo;

public final class SyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final SyncRunner context;
    public int label;
    public Throwable error;
    public ErrorInfo state;

    public SyncContinuation(SyncRunner syncRunner, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.context = syncRunner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.context.performSyncTask2(null, this);
    }
}
