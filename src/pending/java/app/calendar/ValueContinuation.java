/*
 * Resumes a suspended SyncContext.awaitSettle call. invokeSuspend saves the resumed value, sets
 * the top bit of label, and calls awaitSettle again with this continuation and null for the other
 * arguments.
 */
package app.calendar;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.draggable.SyncContext;

public final class ValueContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SyncContext owner;

    public ValueContinuation(SyncContext stateHolder, ContinuationImpl continuation) {
        super(continuation);
        this.owner = stateHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.awaitSettle(null, null, this);
    }
}
