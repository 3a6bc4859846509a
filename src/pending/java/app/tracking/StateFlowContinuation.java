/*
 * Continuation for WidgetUpdater.awaitInitialized. On resume it stores the result, sets the
 * label's sign bit and calls awaitInitialized with itself; it then returns
 * jk0.a_2.COROUTINE_SUSPENDED whatever that call returned.
 */
package app.tracking;

public final class StateFlowContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final WidgetUpdater updater;

    public StateFlowContinuation(WidgetUpdater widgetUpdater, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.updater = widgetUpdater;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        this.updater.awaitInitialized(this);
        return jk0.a_2.COROUTINE_SUSPENDED;
    }
}
