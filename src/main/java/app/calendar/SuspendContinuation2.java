/*
 * Continuation that keeps the suspended state of JobReplacingCollector.emit. On resume it stores
 * the result, sets the sign bit of label to mark a resumed call, and re-enters emit with a null
 * value and itself.
 */
package app.calendar;

public final class SuspendContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object captured;
    public Object result;
    public int label;
    public final JobReplacingCollector collector;

    public SuspendContinuation2(JobReplacingCollector collector, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
