/*
 * Continuation that holds state for a suspending AppContext.resume call. When resumed, it stores
 * the value, sets the top bit of labelFlags, and calls resume again with null and itself.
 */
package coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.geometry2.Rect2;

public final class SuspendingContinuation extends ContinuationImpl {
    public int labelFlags;
    public Object lastValue;
    public final AppContext owner;
    public Object[] spilledArray;
    public Rect2 result;
    public int index;
    public int size;

    public SuspendingContinuation(AppContext context, ContinuationImpl completion) {
        super(completion);
        this.owner = context;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.lastValue = value;
        this.labelFlags |= Integer.MIN_VALUE;
        return this.owner.resume(null, this);
    }
}
