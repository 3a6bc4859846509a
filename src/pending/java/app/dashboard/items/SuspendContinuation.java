/*
 * Continuation that resumes a suspended SuspendCallAdapter.execute call by re-entering it with
 * itself.
 */
package app.dashboard.items;

import app.chart.track.SuspendCallAdapter;
import kotlin.coroutines.Continuation;

public final class SuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public final SuspendCallAdapter owner;
    public Object result;

    public SuspendContinuation(SuspendCallAdapter owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before execute runs again with the stored result.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
