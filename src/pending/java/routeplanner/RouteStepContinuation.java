/*
 * Resumable frame for PageSettings.emit: on resume it stores the delivered result, sets the sign
 * bit of label and calls emit again with a null value and itself.
 */
package routeplanner;

public final class RouteStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public final PageSettings owner;
    public Object result;
    public RouteStepContinuation(PageSettings pageSettings, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = pageSettings;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
