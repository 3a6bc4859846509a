/*
 * Holds the suspension state of a SuspendCallAdapter.execute call, its label and latest result,
 * and resumes by calling execute again with itself.
 */
package app.dashboard.items;

import app.chart.track.SuspendCallAdapter;

public final class ContinuationG0 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * Suspension point; invokeSuspend sets its sign bit on top of it.
     */
    public int label;
    public final SuspendCallAdapter owner;
    public Object result;

    public ContinuationG0(SuspendCallAdapter suspendCallAdapter, kotlin.coroutines.Continuation continuation2) {
        super(continuation2);
        this.owner = suspendCallAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as resumed before re-entering it
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
