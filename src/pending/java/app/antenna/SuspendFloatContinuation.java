/*
 * Resume state for OffsetCalculator.accumulate: on resume it stores the result, sets the sign bit
 * of index and calls accumulate again with 0.0f and itself.
 */
package app.antenna;

final public class SuspendFloatContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int index;
    final public OffsetCalculator owner;
    public Object result;

    public SuspendFloatContinuation(OffsetCalculator owner, kotlin.coroutines.jvm.internal.ContinuationImpl ns) {
        super(ns);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        index |= Integer.MIN_VALUE;
        return owner.accumulate(0.0f, this);
    }
}
