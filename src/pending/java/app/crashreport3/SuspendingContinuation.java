/*
 * Carries resumption state for AppContext.resolveByType. Each resume stores the incoming value in
 * result, sets the top bit of label, and calls resolveByType again with this object, returning
 * whatever that call returns.
 */
package app.crashreport3;

import java.util.Iterator;
import java.util.Map;

public final class SuspendingContinuation
    extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final AppContext owner;
    public Map resultMap;
    public Map cacheMap;

    public int label;

    public Object result;
    public Iterator iterator;
    public ReportType source;
    public Object firstValue;

    public SuspendingContinuation(AppContext owner, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the top bit and leaves the low bits alone, so label 1 becomes 0x80000001.
        label |= Integer.MIN_VALUE;
        return owner.resolveByType(this);
    }
}
