/*
 * Suspension state for SessionWorker.doWork: it keeps the worker and the resumed result, and
 * re-enters doWork with itself.
 */
package app.session;

import androidx.glance.session.SessionWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WorkerContinuation extends ContinuationImpl {
    public final SessionWorker worker;
    public Object result;
    public int stateBits;

    public WorkerContinuation(SessionWorker worker, ContinuationImpl completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit flags this continuation as resumed before doWork is called again
        // with it.
        this.stateBits |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}
