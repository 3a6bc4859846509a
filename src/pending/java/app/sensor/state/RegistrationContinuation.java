/*
 * Coroutine continuation for AdapterSelection.awaitResult: on resumption it stores the result,
 * sets the sign bit of label and re-enters awaitResult with itself.
 */
package app.sensor.state;

public final class RegistrationContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final AdapterSelection owner;
    public Object result;
    public int label;

    public RegistrationContinuation(AdapterSelection owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.awaitResult(this);
    }
}
