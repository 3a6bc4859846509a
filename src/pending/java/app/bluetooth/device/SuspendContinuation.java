/*
 * Continuation that resumes BluetoothGnssDevice.runSuspend: each resume stores the result and
 * flags previous before re-entering.
 */
package app.bluetooth.device;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public int previous;
    public final BluetoothGnssDevice next;

    public SuspendContinuation(BluetoothGnssDevice outer, ContinuationImpl completion) {
        super(completion);
        this.next = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // mark the call as resumed
        previous |= Integer.MIN_VALUE;
        // Passes itself so runSuspend can read result and previous.
        return this.next.runSuspend(null, null, this);
    }
}
