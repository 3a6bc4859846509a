/*
 * Suspension frame for SyncSuspendLambda.runSyncPass; on resume it records the result, flags label
 * as resumed and re-enters runSyncPass with itself.
 */
package app.dbsync;

import app.calendar.SyncSuspendLambda;
import app.sync3.SyncRunner;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DbSyncPlanContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    /**
     * This class never reads or writes syncController or tasks.
     */
    public SyncRunner syncController;
    public List tasks;

    public DbSyncPlanContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SyncSuspendLambda.runSyncPass(null, null, false, null, this);
    }
}
