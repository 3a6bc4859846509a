/*
 * Resumes StonexDevice.queryCommand: it stores the result, sets the sign bit of label, and calls
 * queryCommand again with a null argument and itself as the continuation.
 */
package app.bluetooth.device;

public final class RetryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;
    public int label;
    public final StonexDevice device;

    public RetryContinuation(StonexDevice device, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.device = device;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        StonexDevice device = this.device;
        return device.queryCommand(null, this);
    }
}
