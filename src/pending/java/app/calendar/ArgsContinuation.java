/*
 * Resumes a suspended SyncContext.settleDrag call. invokeSuspend saves the resumed value, sets the
 * top bit of label, and calls settleDrag again with this continuation and null for the other
 * arguments.
 */
package app.calendar;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.draggable.SyncContext;

public final class ArgsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SyncContext owner;

    public ArgsContinuation(SyncContext stateHolder, Continuation continuation) {
        super(continuation);
        this.owner = stateHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.settleDrag(null, null, null, this);
    }
}
